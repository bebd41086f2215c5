/*
 * Wraps one Facebook Audience Network native ad so it can be loaded, described and drawn through
 * the shared AdNative interface. load either starts a new NativeAd request or, for an instance
 * built from an already-loaded ad, only attaches the SDK event bridge; each SDK event goes to a
 * listener wrapped with a timeout and a logger. Meta data is copied into mMeta when the ad loads
 * or is passed in loaded, and the getters read mAd or mMeta, giving null before either exists.
 * bind fills a builder-made layout from those getters, picks a MediaView or a plain image for the
 * main area, posts bind and shown events, then registers views for clicks by the configured click
 * areas.
 */
package com.lorratec.ad.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.ImageUtil;
import com.lorratec.ad.util.TimeoutHelper;
import com.lorratec.ad.view.AdNativeView;
import com.lorratec.ad.view.AdNativeViewBuilder;
import com.lorratec.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdNativeFacebook extends AdNative {

    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeFacebook);

    private NativeAd mAd;
    private AdListener<AdNative> mListener;
    /**
     * Set from the parameters by update and handed to AdUtil.bindOnShown in bind; it is true until
     * update runs.
     */
    private boolean mDestroyOnDetach = true;
    /**
     * When true, bind tries to put a MediaView in the main area; when false it goes straight to
     * the plain image view.
     */
    private boolean mMedia = true;
    /**
     * Area names from the click-area setting; null means no setting was given, which
     * isAreaClickable treats as every area clickable and bind as a whole-view registration.
     */
    private String[] mClickAreas = null;

    public AdNativeFacebook() {
        super();
    }

    /**
     * Builds a ready wrapper around an ad that has already loaded, so the getters and bind work
     * without a request; a null or unloaded ad throws IllegalArgumentException before any field is
     * set.
     */
    protected AdNativeFacebook(Map<String, Object> param, NativeAd ad) {
        super();

        if (ad == null || !ad.isAdLoaded()) {
            throw new IllegalArgumentException(protoConstants.ad_is_null_or_not_loaded);
        }
        mUnit = AdUtil.getUnit(param);
        update(param);

        // prepare
        mAd = ad;
        // Meta has to be read after mAd is assigned, because updateMeta takes it from that field.
        updateMeta();
    }

    @Override
    public void load(Context context, Map<String, Object> param, AdListener<AdNative> listener) {
        mUnit = AdUtil.getUnit(param);

        // timeout
        TimeoutHelper<AdNative> timeout = new TimeoutHelper<>();
        AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(param), this);
        // The wrapped listener replaces the caller's, so every later callback, including those
        // posted from bind through mListener, passes through the timeout and the logger.
        listener = new AdListeners<>(timeout, logger, listener);
        timeout.init(this, AdUtil.getUnitTimeout(param), listener, log);
        mListener = listener;

        // param
        update(param);

        // app install
        if (AdUtil.getSettingFacebookCheckApp(param) && !AdFacebookHelper.isFacebookInstalled(context)) {
            // Failures here are posted through sHandler and no NativeAd is created, so mAd keeps
            // whatever value it had.
            AdUtil.postOnFailed(sHandler, listener, this, 9, protoConstants.app_not_exist, protoConstants.app_not_exist);
        }
        // library
        else if (!AdUtil.checkFacebookLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
        }
        // run
        else {
            final AdListener<AdNative> fi_listener = listener;
            final AdLogger fi_logger = logger;
            String id = AdUtil.getUnitAdId(param);
            // Reuses mAd when present, as for ads built by the loaded-ad constructor; such an ad
            // only gets the listener below.
            NativeAd ad = (mAd == null) ? new NativeAd(context, id) : mAd;
            ad.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // SDK errors are reported with code 1 and the AdError passed along as the
                    // extra value.
                    fi_listener.onFailed(AdNativeFacebook.this, 1, error.getErrorMessage(), error);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Meta is refreshed before the log entry and before onLoaded, so listeners
                    // calling getPackageName or getClickUrl already see the new values.
                    AdNativeFacebook.this.updateMeta();
                    AdUtil.logMeta(fi_logger, protoConstants.ad + "_" + AdUtil.adShortInfo(AdNativeFacebook.this), mMeta);
                    fi_listener.onLoaded(AdNativeFacebook.this);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    fi_listener.onImpression(AdNativeFacebook.this);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    fi_listener.onClicked(AdNativeFacebook.this);
                }
            });
            // Only a freshly created ad is requested; a reused ad gets no request, no onLoad and
            // no timeout start, although its timeout was initialized above.
            if (mAd == null) {
                ad.loadAd();

                // ready
                fi_listener.onLoad(this);
                timeout.start();

                // insert
                mAd = ad;
            }
        }
    }

    private void update(Map<String, Object> param) {
        mDestroyOnDetach = AdUtil.getDestroyOnDetach(param);
        mMedia = AdUtil.getUnitMedia(param);

        String areas_str = AdUtil.getFacebookClickAreas(param);
        // Example: a setting of "a|b" splits into two entries that then pass through AdUtil.trim;
        // a null or empty setting leaves mClickAreas null, which makes every area clickable.
        mClickAreas = (areas_str == null || areas_str.isEmpty()) ? null : AdUtil.trim(areas_str.split("\\|"));
    }

    private void updateMeta() {
        // Reads from mAd, so mAd must be set before this runs.
        mMeta = AdFacebookHelper.getNativeMeta(mAd);
    }

    @Override
    public void destroy() {
        // Does nothing when no ad was created, for example after a failed install or library
        // check.
        if (mAd != null) {
            mAd.destroy();
        }
    }

    //====================
    // binding
    //====================

    @Override
    public Object getMainImage() {
        // Returns the SDK image object, not a URL; parseImageUrl turns it into a URL and loadImage
        // shows it in a view.
        return (mAd == null) ? null : mAd.getAdCoverImage();
    }

    @Override
    public Object getIconImage() {
        return (mAd == null) ? null : mAd.getAdIcon();
    }

    @Override
    public String parseImageUrl(Object image) {
        // Any object that is not a NativeAd.Image, null included, gives null.
        return (image == null) ? null : (image instanceof NativeAd.Image) ? ((NativeAd.Image) image).getUrl() : null;
    }

    @Override
    public String getPackageName() {
        // Comes from mMeta, so it stays null until the ad has loaded or was passed in already
        // loaded.
        return (mMeta == null) ? null : mMeta.getPkg();
    }

    @Override
    public String getClickUrl() {
        return (mMeta == null) ? null : mMeta.getClick();
    }

    @Override
    public String getCallToAction() {
        return (mAd == null) ? null : mAd.getAdCallToAction();
    }

    public String getSocialContext() {
        return (mAd == null) ? null : mAd.getAdSocialContext();
    }

    @Override
    public String getTitle() {
        return (mAd == null) ? null : mAd.getAdTitle();
    }

    @Override
    public String getText() {
        return (mAd == null) ? null : mAd.getAdSubtitle();
    }

    /**
     * Always null, so bind sets the price view's text to null.
     */
    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        // Null when there is no ad or the ad carries no star rating; otherwise the rating's value.
        return (mAd == null || mAd.getAdStarRating() == null) ? null : mAd.getAdStarRating().getValue();
    }

    /**
     * Always null, so bind sets the store view's text to null.
     */
    public String getStore() {
        return null;
    }

    public void loadImage(Object image, View view) {
        // Anything that is not a NativeAd.Image, null included, leaves the view unchanged;
        // otherwise the image URL goes to the shared ImageLoader for that view.
        if (image instanceof NativeAd.Image) {
            String url = ((NativeAd.Image) image).getUrl();
            ImageLoader.getInstance().displayImage(url, ImageUtil.createViewAware(view));
        }
    }

    //====================
    // binding methods
    //====================

    public void prepare(View view) {
        if (mAd != null) {
            mAd.registerViewForInteraction(view);
        }
    }

    public void prepare(View view, List<View> viewList) {
        if (mAd != null) {
            // A null or empty list falls back to registering the whole view, so click areas that
            // match no shown view still make the whole layout clickable.
            if (viewList == null || viewList.size() <= 0) {
                mAd.registerViewForInteraction(view);
            } else {
                mAd.registerViewForInteraction(view, viewList);
            }
        }
    }

    //====================
    // facebook bind
    //====================

    private static boolean isAreaClickable(String[] clickAreas, String area) {
        // Example: with only CONTENT listed, the title is clickable when AD_AREA_CONTENTS holds
        // the title area; with ENTIRE listed, or no setting at all, every area is.
        return (clickAreas == null)
                || (CollectionUtil.indexOf(clickAreas, area) >= 0)
                || (CollectionUtil.indexOf(clickAreas, protoConstants.AD_AREA_CONTENT) >= 0 && protoConstants.AD_AREA_CONTENTS.contains(area))
                || (CollectionUtil.indexOf(clickAreas, protoConstants.AD_AREA_ENTIRE) >= 0);
    }

    @Override
    public View bind(Context context, AdNativeViewBuilder builder, ViewGroup parent) {
        // bind returns null at any of these three checks, before any callback is posted or any
        // view is registered for clicks.
        if (mAd == null) {
            return null;
        }
        NativeAd ad = mAd;
        AdNativeView ad_view = builder.build(parent);
        if (ad_view == null) {
            return null;
        }
        View view = ad_view.getView();
        if (view == null) {
            return null;
        }
        final List<View> clickable = new ArrayList<>();

        //-------
        // ad_icon
        //-------

        View ad_icon_view = ad_view.getIconView();
        if (ad_icon_view != null) {
            loadImage(getIconImage(), ad_icon_view);
            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_ICON)) {
                clickable.add(ad_icon_view);
            }
        }

        //-------
        // ad_title
        //-------

        TextView ad_title_view = (TextView) ad_view.getTitleView();
        // The builder's title, body, social, call-to-action, store and price views are cast to
        // TextView, so each must be a TextView or null, else bind throws ClassCastException.
        if (ad_title_view != null) {
            ad_title_view.setText(getTitle());
            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_TITLE)) {
                clickable.add(ad_title_view);
            }
        }

        //-------
        // ad_body
        //-------

        TextView ad_body_view = (TextView) ad_view.getBodyView();
        if (ad_body_view != null) {
            ad_body_view.setText(getText());
            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_BODY)) {
                clickable.add(ad_body_view);
            }
        }

        //-------
        // ad_social
        //-------

        TextView ad_social_view = (TextView) ad_view.getSocialContextView();
        if (ad_social_view != null) {
            ad_social_view.setText(getSocialContext());
            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_SOCIAL)) {
                clickable.add(ad_social_view);
            }
        }

        //-------
        // ad_cta
        //-------

        TextView ad_cta_view = (TextView) ad_view.getCallToActionView();
        if (ad_cta_view != null) {
            ad_cta_view.setText(getCallToAction());
            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_CTA)) {
                clickable.add(ad_cta_view);
            }
        }

        //-------
        // ad_store
        //-------

        TextView ad_store_view = (TextView) ad_view.getStoreView();
        if (ad_store_view != null) {
            ad_store_view.setText(getStore());
            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_STORE)) {
                clickable.add(ad_store_view);
            }
        }

        //-------
        // ad_price
        //-------

        TextView ad_price_view = (TextView) ad_view.getPriceView();
        if (ad_price_view != null) {
            ad_price_view.setText(getPrice());
            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_PRICE)) {
                clickable.add(ad_price_view);
            }
        }

        //-------
        // ratingBar
        //-------

        View ad_rating_view = ad_view.getStarRatingView();
        if (ad_rating_view != null) {
            // The rating goes to the AdNativeView rather than to the returned view, so the builder
            // decides how a value or a null rating is drawn.
            ad_view.setStarRating(getStarRating());
            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_RATING)) {
                clickable.add(ad_rating_view);
            }
        }

        //-------
        // ad_choices
        //-------

        ViewGroup ad_panel = ad_view.getAdChoicePanel();
        if (ad_panel != null) {
            // A new AdChoicesView for this ad is added to the panel on each bind call.
            ad_panel.addView(new AdChoicesView(context, ad, true));

            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_AD_CHOICE)) {
                clickable.add(ad_panel);
            }
        }

        //-------
        // media
        //-------

        View ad_image_view = ad_view.getImageView();

        View ad_media_view  = null;
        // Media lookup order: the builder's own media view, else a new MediaView added to the main
        // view, else to the image view's parent; createMediaView gives null when that container is
        // not a ViewGroup.
        if (mMedia) {
            ad_media_view = ad_view.getFacebookMediaView();
            if (ad_media_view == null) {
                // fall back to the image view's parent as the media container
                View main_view = ad_view.getMainView();
                if (main_view == null) {
                    main_view = (ad_image_view != null) ? (View) ad_image_view.getParent() : null;
                }

                ad_media_view = createMediaView(main_view);
            }
        }

        //-------
        // exclusive
        //-------

        if (ad_image_view != null) {
            // Hidden first, so when neither branch below applies the image view stays gone.
            ad_image_view.setVisibility(View.GONE);
        }

        //-------
        // clickable
        //-------

        if (ad_media_view instanceof MediaView) {
            ((MediaView) ad_media_view).setNativeAd(ad);

            // The MediaView takes priority: when one exists the main image URL is never loaded
            // into the image view.
            AdUtil.showExcept(ad_media_view, View.GONE, ad_image_view);

            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_MEDIA)) {
                clickable.add(ad_media_view);
            }
        } else if (ad_image_view instanceof ImageView) {
            // Reached only when there is no MediaView and the image slot is an ImageView.
            loadImage(getMainImage(), ad_image_view);

            AdUtil.showExcept(ad_image_view, View.GONE, ad_media_view);

            if (isAreaClickable(mClickAreas, protoConstants.AD_AREA_IMAGE)) {
                clickable.add(ad_image_view);
            }
        }

        //-------
        // callback
        //-------

        AdUtil.postOnBind(sHandler, mListener, this);
        // The bind and shown events go to mListener, the wrapped listener stored by load.
        AdUtil.bindOnShown(log, sHandler, view, this, mListener, mDestroyOnDetach);

        //-------
        // clickable
        //-------

        boolean prepare_all = (mClickAreas == null) || (CollectionUtil.indexOf(mClickAreas, protoConstants.AD_AREA_ENTIRE) >= 0);
        // With ENTIRE listed or no setting, the whole layout is registered and the collected list
        // is ignored; otherwise only the collected views are registered.
        if (prepare_all) {
            prepare(view);
        } else {
            prepare(view, clickable);
        }

        return view;
    }

    private static MediaView createMediaView(View ad_media_container) {
        // Any exception while creating or adding the MediaView yields null, so bind falls back to
        // the image path.
        if (ad_media_container != null && ad_media_container instanceof ViewGroup) {
            try {
                // The MediaView uses the container's Context, is sized MATCH_PARENT and is added
                // after the container's existing children.
                MediaView mediaView = new MediaView(ad_media_container.getContext());
                mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((ViewGroup) ad_media_container).addView(mediaView);
                return mediaView;
            }
            catch (Exception e) {
                // media view could not be created; fall through to null
            }
        }

        return null;
    }
}
