// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), for this project's builds and tests: not the network's code.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad of one placement: loads on the main looper, no fill for an empty placement id.
 */
public abstract class Ad {
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final String mPlacementId;
    AdListener mListener;
    boolean mLoaded;

    Ad(String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (mPlacementId == null || mPlacementId.isEmpty()) {
                mListener.onError(this, AdError.NO_FILL);
            } else {
                mLoaded = true;
                mListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void destroy() {
        mLoaded = false;
    }
}
