/*
 * Loads one AdCel native ad and exposes its title, text, images, call to action and star rating
 * through the shared native-ad API. It then binds the ad into a view made by an
 * AdNativeViewBuilder. load wraps the caller's listener with a timeout and unit logger, keeps it
 * in mListener, and asks the SDK for a single ad; the SDK callback keeps the first result in mAd.
 * bind needs mAd. It fills the builder's views, picks a media layout for video or the main image
 * otherwise, and wraps everything in the SDK's NativeAdView with the ad attached. Getters backed
 * by mAd return null until an ad has loaded.
 */
package com.lorratec.ad.adcel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.adcel.init.AdCel;
import co.adcel.nativeads.AdCelNative;
import co.adcel.nativeads.MediaLayout;
import co.adcel.nativeads.NativeAd;
import co.adcel.nativeads.NativeAdView;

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

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdNativeAdcel extends AdNative {

    // ------------------------------------------------------------------------------------------

    private final static Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeAdcel);

    // ------------------------------------------------------------------------------------------

    private NativeAd mAd;
    /**
     * The wrapped listener saved by load. The SDK callbacks and bind post through it, not through
     * the caller's listener.
     */
    private AdListener<AdNative> mListener;
    /**
     * Both fields default to true and are overwritten from options on each load. mMedia lets bind
     * use a media layout for video ads, and mDestroyOnDetach is passed to bindOnShown.
     */
    private boolean mDestroyOnDetach = true;
    private boolean mMedia = true;

    // ------------------------------------------------------------------------------------------

    public AdNativeAdcel() {
    }

    @Override
    public void load(Context context, Map<String, Object> options, AdListener<AdNative> listener) {
        mUnit = AdUtil.getUnit(options);
        TimeoutHelper<AdNative> timeout = new TimeoutHelper<>();
        AdLogger unitLogger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(options), this);
        listener = new AdListeners<>(timeout, unitLogger, listener);
        timeout.init(this, AdUtil.getUnitTimeout(options), listener, log);
        mListener = listener;
        mDestroyOnDetach = AdUtil.getDestroyOnDetach(options);
        mMedia = AdUtil.getUnitMedia(options);
        // When the library is missing, failure code 6 is posted and no request is made. mAd stays
        // null, so bind returns null.
        if(AdUtil.checkAdcelLibrary() == false) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
        } else {
            // The SDK is asked not to preload images or media. Images are fetched later by
            // loadImage through the image loader when the ad is bound.
            boolean preLoadImages = false;
            boolean preLoadMedia = false;
            AdCel.loadNativeAd(context, 1, preLoadImages, preLoadMedia, new AdCelNative.AdLoadListener() {

                @Override
                public void onSuccess(List<NativeAd> list) {
                    // Only the first ad in the list is kept. An empty list is reported as failure
                    // code 8 with "NotAvailable".
                    int size = list.size();
                    if (size > 0) {
                        mAd = list.get(0);
                        AdUtil.postOnLoaded(sHandler, mListener, AdNativeAdcel.this);
                    } else {
                        AdUtil.postOnFailed(sHandler, mListener, AdNativeAdcel.this, 8, "NotAvailable", "NotAvailable");
                    }
                }

                @Override
                public void onFailed(String error, int code) {
                    // A null message is replaced by the numeric code as text, so code 3 becomes
                    // "3". It is then posted as failure code 6 with that text as both messages.
                    if (error == null) {
                        error = String.valueOf(code);
                    }
                    AdUtil.postOnFailed(sHandler, mListener, AdNativeAdcel.this, 6, error, error);
                }

                @Override
                public void onClick(NativeAd nativeAd) {
                    AdUtil.postOnClick(sHandler, mListener, AdNativeAdcel.this);
                }

                @Override
                public void onImpression(NativeAd nativeAd) {

                }
            });
            // onLoad is reported and the timeout started only after the request is issued.
            listener.onLoad(this);
            timeout.start();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public Object getMainImage() {
        // Images are URL strings. parseImageUrl and loadImage accept only Strings, so any other
        // object gives null or no load.
        return mAd == null ? null : mAd.getImageUrl();
    }

    @Override
    public Object getIconImage() {
        return mAd == null ? null :  mAd.getIconUrl();
    }

    @Override
    public String parseImageUrl(Object imageObject) {
        return imageObject instanceof String ? imageObject.toString() : null;
    }

    @Override
    public String getPackageName() {
        // The package name and click URL come from mMeta, not from the AdCel ad, and are null
        // while mMeta is null.
        return mMeta == null ? null : mMeta.getPkg();
    }

    @Override
    public String getClickUrl() {
        return mMeta == null ? null : mMeta.getClick();
    }

    @Override
    public String getCallToAction() {
        // With no ad the result is null. With an ad whose CTA text is null or empty, the result is
        // "Go"; otherwise it is the ad's own text.
        String cta = mAd == null ? null : mAd.getCtaText();
        return mAd == null ? null : StringUtil.isEmpty(cta) ? "Go" : cta;
    }

    public String getSocialContext() {
        return null;
    }

    @Override
    public String getTitle() {
        return mAd == null ? null : mAd.getTitle();
    }

    @Override
    public String getText() {
        return mAd == null ? null : mAd.getDescriptionText();
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        // The value from getStarRaiting is cast to double and boxed. With no ad the result is
        // null.
        return mAd == null ? null : (double)mAd.getStarRaiting();
    }

    public String getStore() {
        return null;
    }

    public void loadImage(Object imageObject, View imageView) {
        // A null or non-String image object is skipped without error. Otherwise the view is
        // wrapped by ImageUtil.createViewAware for the loader.
        String imageUrl = imageObject instanceof String ? imageObject.toString() : null;
        if(imageUrl != null) {
            ImageLoader.getInstance().displayImage(imageUrl, ImageUtil.createViewAware(imageView));
        }
    }

    public void prepare(View view) {
    }

    @Override
    public View bind(Context context, AdNativeViewBuilder adViewBuilder, ViewGroup parent) {
        // Stays null, and is returned as null, when no ad is loaded, the builder gives no view, or
        // its main view is null.
        View view = null;
        if (mAd != null) {
            NativeAd ad = mAd;
            AdNativeView adView = adViewBuilder.build(parent);
            if (adView != null) {
                View mainView = adView.getView();
                if (mainView != null) {
                    // The SDK wrapper uses the parent's context and wrap-content size, and holds
                    // the builder's main view as its child.
                    NativeAdView adViewNative = new NativeAdView(parent.getContext());
                    adViewNative.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    adViewNative.addView(mainView);
                    View iconView = adView.getIconView();
                    if (iconView != null) {
                        loadImage(getIconImage(), iconView);
                    }
                    // The text slots are cast to TextView, so the builder must supply TextViews
                    // there or a ClassCastException is thrown.
                    TextView titleView = (TextView) adView.getTitleView();
                    if (titleView != null) {
                        titleView.setText(getTitle());
                    }
                    TextView descView = (TextView) adView.getBodyView();
                    if (descView != null) {
                        descView.setText(getText());
                    }
                    TextView socialTextView = (TextView) adView.getSocialContextView();
                    if (socialTextView != null) {
                        // Social context, store and price always come back null from this class,
                        // so these views are set to null text.
                        socialTextView.setText(getSocialContext());
                    }
                    TextView ctaView = (TextView) adView.getCallToActionView();
                    if (ctaView != null) {
                        ctaView.setText(getCallToAction());
                    }
                    TextView storeTextView = (TextView) adView.getStoreView();
                    if (storeTextView != null) {
                        storeTextView.setText(getStore());
                    }
                    TextView priceTextView = (TextView) adView.getPriceView();
                    if (priceTextView != null) {
                        priceTextView.setText(getPrice());
                    }
                    if (adView.getStarRatingView() != null) {
                        adView.setStarRating(getStarRating());
                    }
                    View imageView = adView.getImageView();
                    // For a video ad with media allowed, the media layout goes into the builder's
                    // main view, or else into the image view's parent. createMediaView returns
                    // null if that target is not a ViewGroup, and then the image path below is
                    // used.
                    if(mMedia && ad.isVideo()) {
                        View mediaView = adView.getMainView();
                        if(mediaView == null) {
                            mediaView = imageView == null ? null : (View) imageView.getParent();
                        }
                        MediaLayout media = createMediaView(mediaView);
                        view = media;
                        adViewNative.setMediaLayout(media);
                    }
                    // The image view is hidden first, whichever path is taken below.
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    // The chosen display view goes to showExcept together with GONE and the other
                    // candidate view. On the image path, the main image URL is loaded first.
                    if (view instanceof MediaLayout) {
                        // -- media
                        AdUtil.showExcept(view, View.GONE, imageView);
                    } else {
                        // -- image
                        if(imageView instanceof ImageView) {
                            loadImage(getMainImage(), imageView);
                            AdUtil.showExcept(imageView, View.GONE, view);
                        }
                    }

                    // The ad is attached only after every view is filled. Bind is then posted, and
                    // shown tracking is set up on the wrapper.
                    adViewNative.setNativeAd(ad);
                    AdUtil.postOnBind(sHandler, mListener, this);
                    AdUtil.bindOnShown(log, sHandler, adViewNative, this, mListener, mDestroyOnDetach);
                    prepare(mainView);
                    // The returned view is the NativeAdView wrapper. It replaces the media layout,
                    // which was kept in view only to choose the branch above.
                    view = adViewNative;
                }
            }
        }
        return view;
    }

    /**
     * Adds a MATCH_PARENT MediaLayout as a child of the given group and returns it. Returns null
     * for a null or non-ViewGroup target, or if building or adding the layout throws an Exception.
     */
    private static MediaLayout createMediaView(View child_view) {
        MediaLayout media;
        if(child_view != null && child_view instanceof ViewGroup) {
            try {
                media = new MediaLayout(child_view.getContext());
                media.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((ViewGroup) child_view).addView(media);
            } catch (Exception e) {
                media = null;
            }
        } else {
            media = null;
        }
        return media;
    }

    // ------------------------------------------------------------------------------------------

}
