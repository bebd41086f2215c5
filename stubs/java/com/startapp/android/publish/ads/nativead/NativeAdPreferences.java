// Stand-in for the StartApp SDK (com.startapp.android.publish), for this project's builds and tests: not the network's code.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    int mAdsNumber = 1;
    int mPrimaryImageSize;
    int mSecondaryImageSize;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        mAdsNumber = adsNumber;
        return this;
    }

    /**
     * Bitmaps are never fetched here: the ads give image URLs only.
     */
    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        mPrimaryImageSize = size;
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        mSecondaryImageSize = size;
        return this;
    }
}
