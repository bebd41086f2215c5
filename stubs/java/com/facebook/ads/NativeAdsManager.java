// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), for this project's builds and tests: not the network's code.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads count native ads of one placement at once, on the main looper; no fill for an empty id.
 */
public class NativeAdsManager {
    private final Context mContext;
    private final String mPlacementId;
    private final int mCount;
    private final List<NativeAd> mAds = new ArrayList<>();
    private int mNext;
    private Listener mListener;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    public NativeAdsManager(Context context, String placementId, int count) {
        mContext = context;
        mPlacementId = placementId;
        mCount = count;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPlacementId == null || mPlacementId.isEmpty()) {
                mListener.onAdError(AdError.NO_FILL);
                return;
            }
            for (int i = 0; i < mCount; i++) {
                NativeAd ad = new NativeAd(mContext, mPlacementId + "_" + i);
                ad.mLoaded = true;
                mAds.add(ad);
            }
            mListener.onAdsLoaded();
        });
    }

    public int getUniqueNativeAdCount() {
        return mAds.size();
    }

    /**
     * The loaded ads in turn, round and round.
     */
    public NativeAd nextNativeAd() {
        return mAds.get(mNext++ % mAds.size());
    }
}
