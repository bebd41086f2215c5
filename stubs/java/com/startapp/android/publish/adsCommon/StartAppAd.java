// Stand-in for the StartApp SDK (com.startapp.android.publish), for this project's builds and tests: not the network's code.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * A full-screen ad of one mode. Shown once: it is displayed, then in the next message a rewarded
 * video plays to its end and it is closed.
 */
public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC, FULLPAGE, OFFERWALL, REWARDED_VIDEO, VIDEO, OVERLAY
    }

    private AdMode mMode;
    private VideoListener mVideoListener;
    private boolean mReady;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        mMode = mode;
        load(listener);
    }

    @Override
    protected void fill(String appId) {
        mReady = true;
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd(final AdDisplayListener listener) {
        final boolean ready = mReady;
        mReady = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.adNotDisplayed(StartAppAd.this);
                    return;
                }
                listener.adDisplayed(StartAppAd.this);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMode == AdMode.REWARDED_VIDEO && mVideoListener != null) {
                            mVideoListener.onVideoCompleted();
                        }
                        listener.adHidden(StartAppAd.this);
                    }
                });
            }
        });
    }
}
