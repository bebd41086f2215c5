// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), for this project's builds and tests: not the network's code.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends Ad {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * The video opens (an impression), plays to its end (the reward), and the viewer closes it.
     */
    public void show() {
        final RewardedVideoAdListener listener = (RewardedVideoAdListener) mListener;
        mHandler.post(() -> {
            listener.onLoggingImpression(this);
            mHandler.post(() -> {
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            });
        });
    }
}
