// Stand-in for the StartApp SDK (com.startapp.android.publish), for this project's builds and tests: not the network's code.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/**
 * One request for the preferences' number of native ads.
 */
public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> mAds = new ArrayList<>();
    private NativeAdPreferences mPrefs;

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences prefs, AdEventListener listener) {
        mPrefs = prefs;
        load(listener);
    }

    @Override
    protected void fill(String appId) {
        mAds.clear();
        for (int i = 0; i < mPrefs.mAdsNumber; i++) {
            mAds.add(new NativeAdDetails(appId, i, mPrefs));
        }
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return mAds;
    }
}
