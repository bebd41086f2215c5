/*
 * Adapts one Appnext native ad to AdNative, either by loading a single ad through its own
 * AppnextAPI or by wrapping an ad and API supplied through the protected constructor. Field
 * getters read from the stored AppnextAd and return null until it exists. bind fills an
 * AdNativeView from those getters, wires the privacy and click handlers, reports the bind, and
 * hooks attachment so the impression is recorded with the API. mExternal keeps destroy from
 * finishing an API this object did not create, since that API may back other ads.
 */
package com.lorratec.ad.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.R;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.ImageUtil;
import com.lorratec.ad.util.TimeoutHelper;
import com.lorratec.ad.view.AdNativeView;
import com.lorratec.ad.view.AdNativeViewBuilder;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdNativeAppnext extends AdNative {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeAppnext);

    /**
     * True only when built through the protected constructor; destroy checks it before finishing
     * the API.
     */
    private final boolean mExternal;
    private AppnextAPI mApi;
    private AppnextAd mAd;
    private AdListener<AdNative> mListener;
    /**
     * These defaults apply until update reads the real flags from params.
     */
    private boolean mDestroyOnDetach = true;
    private boolean mMedia = true;

    public AdNativeAppnext() {
        mExternal = false;
    }

    /**
     * Wraps an ad that is already loaded; a null ad throws IllegalArgumentException, and no
     * listener is set, so load must still be called to install one.
     */
    protected AdNativeAppnext(Map<String, Object> params, AppnextAPI api, AppnextAd ad) {
        super();
        if (ad == null) {
            throw new IllegalArgumentException(protoConstants.ad_is_null_or_not_loaded);
        }

        mUnit = AdUtil.getUnit(params);

        update(params); // save params

        mApi = api;
        mAd = ad;
        // Meta is filled right away because the ad data already exists.
        updateMeta();
        mExternal = true;
    }

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<AdNative> l) {
        mUnit = AdUtil.getUnit(params);

        TimeoutHelper timeoutHelper = new TimeoutHelper();
        AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this);
        final AdListener<AdNative> listener = new AdListeners(timeoutHelper, logger, l);

        timeoutHelper.init(this, AdUtil.getUnitTimeout(params), listener, log);

        mListener = listener;

        // Flags are saved before the library check, so they hold even on early failure.
        update(params); // save params

        if (!AdUtil.checkAppnextLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        //get unique id
        String adUnitId = AdUtil.getUnitAdId(params);
        // When mAd already exists (the wrapping constructor), load only installs the listener and
        // flags; it issues no request, reports no onLoad and never starts the timeout.
        if (mAd == null) {
            final AppnextAPI api = new AppnextAPI(context, adUnitId);

            //set listeners
            api.setAdListener(new AppnextAPI.AppnextAdListener() {

                @Override
                public void onAdsLoaded(ArrayList<AppnextAd> ads) {
                    // Only the first returned ad is kept; a null or empty list is reported as no
                    // fill with code 1.
                    if (ads != null && ads.size() > 0) {
                        mAd = ads.get(0);
                        updateMeta();
                        listener.onLoaded(AdNativeAppnext.this);
                    } else {
                        listener.onFailed(AdNativeAppnext.this, 1, protoConstants.NoFill, protoConstants.NoFill);
                    }
                }

                @Override
                public void onError(String error) {
                    listener.onFailed(AdNativeAppnext.this, 1, error, error);
                }
            });

            // Exactly one ad is requested, matching the single mAd this class holds.
            api.loadAds(new AppnextAdRequest().setCount(1));

            listener.onLoad(this);
            timeoutHelper.start();

            mApi = api;
        }
    }

    private void update(Map<String, Object> params) {
        mDestroyOnDetach = AdUtil.getDestroyOnDetach(params);
        mMedia = AdUtil.getUnitMedia(params);
    }

    /**
     * Meta is rebuilt from scratch on each call, so country and eCPM always reflect the current
     * mAd.
     */
    private void updateMeta() {
        mMeta = AdUtil.createMeta();
        mMeta.setCountry(getCountry());
        mMeta.setEcpm(getEcpm());
    }

    @Override
    public void destroy() {
        // The API is finished only when this object created it; a wrapped ad leaves it to its
        // owner.
        if (mApi != null && !mExternal) {
            mApi.finish();
        }
    }

    @Override
    public Object getMainImage() {
        return mAd != null ? mAd.getImageURLWide() : null;
    }

    @Override
    public Object getIconImage() {
        return mAd != null ? mAd.getImageURL() : null;
    }

    @Override
    public String parseImageUrl(Object image) {
        // Appnext image handles are URL strings, so toString yields the URL itself.
        return image != null ? image.toString() : null;
    }

    @Override
    public String getPackageName() {
        return mAd != null ? mAd.getAdPackage() : null;
    }

    public String getCountry() {
        return mAd != null ? mAd.getCountry() : null;
    }

    /**
     * For example, a getECPM result of 2.0f gives "2.0"; a missing ad or any exception gives null.
     */
    public String getEcpm() {
        String ecpm = null;
        try {
            if (mAd != null) {
                ecpm = Float.toString(mAd.getECPM());
            }
        } catch (Exception ignore) {
        }
        return ecpm;
    }

    @Override
    public String getClickUrl() {
        // Clicks are reported through the API's adClicked in mOnClick instead of through a URL.
        return null;
    }

    @Override
    public String getCallToAction() {
        return mAd != null ? mAd.getButtonText() : null;
    }

    @Override
    public String getTitle() {
        return mAd != null ? mAd.getAdTitle() : null;
    }

    @Override
    public String getText() {
        return mAd != null ? mAd.getAdDescription() : null;
    }

    public String getPrice() {
        return null;
    }

    /**
     * The store rating arrives as text; "4.5" becomes 4.5, while a null or unparsable value gives
     * null.
     */
    public Double getStarRating() {
        Double rating = null;
        if (mAd != null) {
            if (mAd.getStoreRating() != null) {
                try {
                    rating = Double.parseDouble(mAd.getStoreRating());
                } catch (Exception ignore) {
                }
            }
        }
        return rating;
    }

    public String getStore() {
        return null;
    }

    /**
     * Only String images are displayed, through Universal Image Loader; any other handle is
     * ignored.
     */
    public void loadImage(Object image, View v) {
        if (image instanceof String) {
            ImageLoader.getInstance().displayImage((String) image, ImageUtil.createViewAware(v));
        }
    }

    /**
     * The click handler covers the whole root view returned by bind.
     */
    public void prepare(View view) {
        view.setOnClickListener(mOnClick);
    }

    final View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // mListener is assigned only in load, so load must run before a click can be reported.
            if (mApi != null && mAd != null) {
                mApi.adClicked(mAd);
                mListener.onClicked(AdNativeAppnext.this);
            }
        }
    };

    final View.OnClickListener mOnPrivacyClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mApi != null && mAd != null) {
                mApi.privacyClicked(mAd);
            }
        }
    };

    @Override
    public View bind(Context context, AdNativeViewBuilder builder, ViewGroup parent) {
        View view = null;

        AppnextAd ad = mAd;
        // With no ad yet, bind returns null without building anything or reporting a bind.
        if (ad == null) {
            return view;
        }

        //create view holder
        AdNativeView adNativeView = builder.build(parent);
        // A null holder or a null root view also returns null, before any bind is reported.
        if (adNativeView == null) {
            return view;
        }

        //init view holder
        view = adNativeView.getView();
        if (view == null) {
            return view;
        }

        View iconView = adNativeView.getIconView();
        if (iconView != null) {
            loadImage(getIconImage(), iconView);
        }

        // The builder's title, body, call-to-action, store and price views are cast to TextView,
        // so any other view type throws ClassCastException.
        TextView titleView = (TextView) adNativeView.getTitleView();
        if (titleView != null) {
            titleView.setText(getTitle());
        }

        TextView bodyView = (TextView) adNativeView.getBodyView();
        if (bodyView != null) {
            bodyView.setText(getText());
        }

        TextView callToActionView = (TextView) adNativeView.getCallToActionView();
        if (callToActionView != null) {
            callToActionView.setText(getCallToAction());
        }

        // getStore and getPrice always return null here, so these views end up with null text.
        TextView storeView = (TextView) adNativeView.getStoreView();
        if (storeView != null) {
            storeView.setText(getStore());
        }

        TextView priceView = (TextView) adNativeView.getPriceView();
        if (priceView != null) {
            priceView.setText(getPrice());
        }

        View privacyView = adNativeView.getPrivacyView();
        if (privacyView != null) {
            // The privacy icon is set as the image of an ImageView and as the background of any
            // other view.
            if (privacyView instanceof ImageView) {
                ((ImageView) privacyView).setImageResource(R.drawable.ad_appnext_privacy);
            } else {
                privacyView.setBackgroundResource(R.drawable.ad_appnext_privacy);
            }
            privacyView.setOnClickListener(mOnPrivacyClick);
        }

        if (adNativeView.getStarRatingView() != null) {
            adNativeView.setStarRating(getStarRating());
        }

        View imageView = adNativeView.getImageView();
        // The main image is loaded only into an ImageView, which is then made visible.
        if (imageView instanceof ImageView) {
            loadImage(getMainImage(), imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        // report that ad was binded
        AdUtil.postOnBind(sHandler, mListener, this);

        // report that ad was shown
        AdUtil.bindOnShown(log, sHandler, view, this, mListener, mDestroyOnDetach, new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // On attachment the impression is recorded with the Appnext API first, then
                // reported to the listener.
                mApi.adImpression(mAd);
                mListener.onImpression(AdNativeAppnext.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        // The click handler is installed last, once every child view has been filled.
        prepare(view);

        return view;
    }


}
