// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.nativeads;

import android.view.View;

import com.mopub.nativeads.RequestParameters.NativeAdAsset;

import java.util.Set;

/**
 * The assets of a native ad, made from its unit id; those the request did not ask for are null.
 */
public class BaseNativeAd {
    private final String mTitle;
    private final String mText;
    private final String mCallToAction;
    private final String mMainImageUrl;
    private final String mIconImageUrl;
    private final Double mStarRating;

    BaseNativeAd(String adUnitId, Set<NativeAdAsset> assets) {
        mTitle = asset(assets, NativeAdAsset.TITLE, "MoPub " + adUnitId);
        mText = asset(assets, NativeAdAsset.TEXT, "A native ad of unit " + adUnitId);
        mCallToAction = asset(assets, NativeAdAsset.CALL_TO_ACTION_TEXT, "Open " + adUnitId);
        mMainImageUrl = asset(assets, NativeAdAsset.MAIN_IMAGE, "https://ads.mopub.com/" + adUnitId + "/main.png");
        mIconImageUrl = asset(assets, NativeAdAsset.ICON_IMAGE, "https://ads.mopub.com/" + adUnitId + "/icon.png");
        mStarRating = asset(assets, NativeAdAsset.STAR_RATING, 1.0 + Math.floorMod(adUnitId.hashCode(), 5));
    }

    private static <T> T asset(Set<NativeAdAsset> assets, NativeAdAsset asset, T value) {
        return assets.contains(asset) ? value : null;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    public String getIconImageUrl() {
        return mIconImageUrl;
    }

    public Double getStarRating() {
        return mStarRating;
    }

    /**
     * Impressions and clicks of the view are not tracked here.
     */
    public void prepare(View view) {
    }
}
