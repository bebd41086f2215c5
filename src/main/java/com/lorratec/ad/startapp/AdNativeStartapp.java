/*
 * Wraps one StartApp native ad and binds it into an AdNativeView. The ad comes either from its own
 * one-ad request in load, or from an existing NativeAdDetails passed to the inner constructor by
 * the list loader. bind needs a loaded ad and returns null without one. It fills title, text,
 * icon, main image, call to action and rating, posts onBind, sends an impression when the view is
 * attached, and installs a click handler that sends the click to the SDK. Events go through the
 * AdListeners wrapper that load stores in mListener, so load must run before bind even for ads
 * passed in from outside. Store, price and click URL always return null.
 */
package com.lorratec.ad.startapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lorratec.util.StringUtil;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdNativeStartapp extends AdNative {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeStartapp);

    private final boolean mExternal; // 表示是否由外面传进来的ad.

    private Context mContext;
    /**
     * Set only in load; bind, the attach callback and the click handler all call it.
     */
    private AdListener<AdNative> mListener;

    /**
     * Defaults to true and is replaced from extras by update in both construction paths.
     */
    private boolean mDestroyOnDetach = true;
    private boolean mMedia = true;
    private StartAppNativeAd mApi;
    private NativeAdDetails mAd;

    public AdNativeStartapp() {
        mExternal = false;
    }

    /*inner*/
    protected AdNativeStartapp(Context context, Map<String, Object> extras, StartAppNativeAd api, NativeAdDetails ad) {
        // A wrapper needs an ad from the start, so a null ad is rejected.
        if (ad == null) {
            throw new IllegalArgumentException(protoConstants.ad_is_null_or_not_loaded);
        }
        // The application context is stored because it is later passed to the SDK for clicks and
        // impressions.
        mContext = context.getApplicationContext();
        mUnit = AdUtil.getUnit(extras);
        update(extras);
        mApi = api;
        mAd = ad;
        // With mAd already set, a later load call skips the SDK request and only installs the
        // listener.
        mExternal = true;
    }

    @Override
    public void load(Context context, Map<String, Object> extras, AdListener<AdNative> listener) {
        mContext = context.getApplicationContext();
        mUnit = AdUtil.getUnit(extras);
        final TimeoutHelper timeoutHelper = new TimeoutHelper<>();
        final AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(extras), this);
        final AdListener<AdNative> adListener = new AdListeners<>(timeoutHelper, logger, listener);
        timeoutHelper.init(this, AdUtil.getUnitTimeout(extras), adListener, log);
        mListener = adListener;
        // Flags are read from extras before the checks, so they are set even when load fails
        // early.
        update(extras);

        if (!AdUtil.checkStartappLibrary()) {
            AdUtil.postOnFailed(sHandler, adListener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        if (!AdStartappHelper.inited()) {
            AdUtil.postOnFailed(sHandler, adListener, this, 4, "not inited", "not inited");
            return;
        }

        // do load ad
        if (mAd == null) {
            final StartAppNativeAd api = new StartAppNativeAd(context);
            // Exactly one ad is requested, and only the first ad of the result is kept.
            api.loadAd(new NativeAdPreferences()
                    .setAdsNumber(1)
                    .setAutoBitmapDownload(false)
                    .setPrimaryImageSize(4)
                    .setSecondaryImageSize(2), new AdEventListener() {

                @Override
                public void onReceiveAd(Ad ad) {
                    final List<NativeAdDetails> adList = api.getNativeAds();
                    if (adList != null && adList.size() > 0) {
                        mAd = adList.get(0);
                        adListener.onLoaded(AdNativeStartapp.this);
                    } else {

                        adListener.onFailed(AdNativeStartapp.this, 1, protoConstants.NoFill, protoConstants.NoFill);
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    adListener.onFailed(AdNativeStartapp.this, 1, "fail", "fail");
                }
            });
            adListener.onLoad(this);
            timeoutHelper.start();
            mApi = api;
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public Object getMainImage() {
        // The main image is the SDK's image URL string, while the icon uses its secondary image
        // URL.
        return mAd != null ? mAd.getImageUrl() : null;
    }

    @Override
    public Object getIconImage() {
        return mAd != null ? mAd.getSecondaryImageUrl() : null;
    }

    @Override
    public String parseImageUrl(Object imgUrl) {
        // Image values are URL strings, so toString returns the URL itself.
        return imgUrl != null ? imgUrl.toString() : null;
    }

    @Override
    public String getPackageName() {
        return mAd != null ? mAd.getPackacgeName() : null;
    }


    @Override
    public String getClickUrl() {
        return null;
    }


    @Override
    public String getCallToAction() {
        // If the unit's configured call to action is empty, the label comes from the ad type. For
        // example, an empty unit text with isApp() true gives "Install", and a null or false isApp
        // gives "Go". Without an ad the result is null.
        String result = null;
        if (mAd != null) {
            result = mUnit != null ? mUnit.getCall_to_action() : null;
            if (StringUtil.isEmpty(result)) {
                if (Boolean.TRUE.equals(mAd.isApp())) {
                    result = "Install";
                } else {
                    result = "Go";
                }
            }
        }
        return result;
    }


    @Override
    public String getTitle() {
        return mAd != null ? mAd.getTitle() : null;
    }


    @Override
    public String getText() {
        return mAd != null ? mAd.getDescription() : null;
    }


    public String getPrice() {
        return null;
    }


    public Double getStarRating() {
        // The SDK rating is boxed into a Double; the result is null only when no ad is loaded.
        return mAd != null ? Double.valueOf(mAd.getRating()) : null;
    }


    public String getStore() {
        return null;
    }

    public void loadImage(Object imgUrl, View dst) {
        // Only String URLs are loaded; any other value leaves the view untouched.
        if (imgUrl instanceof String) {
            String src = (String) imgUrl;
            ImageLoader.getInstance().displayImage(src, ImageUtil.createViewAware(dst));
        }
    }

    public void prepare(View adView) {
        // The whole ad view becomes clickable, not just the call-to-action view.
        adView.setOnClickListener(mOnClick);
    }

    final View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are ignored until both the request object and the ad exist. Otherwise the
            // click is sent to the SDK first and then reported as onClicked.
            if (mApi != null && mAd != null) {
                mAd.sendClick(mContext);
                mListener.onClicked(AdNativeStartapp.this);
            }
        }
    };

    @Override
    public View bind(Context context, AdNativeViewBuilder builder, ViewGroup rootView) {
        // bind returns null when there is no ad, the builder gives no view, or that view has no
        // root, so callers must handle null.
        if (mAd == null) {
            return null;
        }
        final AdNativeView adView = builder.build(rootView);
        if (adView == null) {
            return null;
        }

        View view = adView.getView();
        if (view == null) {
            return null;
        }

        // icon
        View iconView = adView.getIconView();
        if (iconView != null) {
            loadImage(getIconImage(), iconView);
        }

        // title
        TextView titleView = (TextView) adView.getTitleView();
        if (titleView != null) {
            titleView.setText(getTitle());
        }
        // body
        TextView bodyView = (TextView) adView.getBodyView();
        if (bodyView != null) {
            bodyView.setText(getText());
        }
        // callToAction
        TextView actionView = (TextView) adView.getCallToActionView();
        if (actionView != null) {
            actionView.setText(getCallToAction());
        }
        // store
        TextView storeView = (TextView) adView.getStoreView();
        if (storeView != null) {
            storeView.setText(getStore());
        }
        // price
        TextView priceView = (TextView) adView.getPriceView();
        if (priceView != null) {
            priceView.setText(getPrice());
        }
        // starRating
        if (adView.getStarRatingView() != null) {
            adView.setStarRating(getStarRating());
        }

        // imageView
        View imageView = adView.getImageView();
        // The main image is loaded only into an ImageView, which is then made visible.
        if (imageView instanceof ImageView) {
            loadImage(getMainImage(), imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        // onBind is posted to the handler rather than called directly, so it arrives after bind
        // returns.
        AdUtil.postOnBind(sHandler, mListener, this);
        // mDestroyOnDetach is passed to bindOnShown. When the view is attached to a window, the
        // SDK impression is sent and onImpression is reported.
        AdUtil.bindOnShown(log, sHandler, view, this, mListener, mDestroyOnDetach, new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                mAd.sendImpression(mContext);
                mListener.onImpression(AdNativeStartapp.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
        // The click handler is installed last, once the view is filled.
        prepare(view);

        return view;
    }

    /**
     * Called from both the inner constructor and load, so both paths take their flags from extras.
     */
    private void update(Map<String, Object> extras) {
        mDestroyOnDetach = AdUtil.getDestroyOnDetach(extras);
        mMedia = AdUtil.getUnitMedia(extras);
    }

}
