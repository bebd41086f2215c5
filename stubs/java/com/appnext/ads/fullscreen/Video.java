// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * A video ad: once open, its video plays to the end.
 */
public class Video extends Ad {
    private OnVideoEnded mOnVideoEnded;

    public Video(Context context, String placementId) {
        super(context, placementId);
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        mOnVideoEnded = callback;
    }

    @Override
    protected void play() {
        mOnVideoEnded.videoEnded();
    }
}
