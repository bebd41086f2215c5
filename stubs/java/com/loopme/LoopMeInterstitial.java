// Stand-in for the LoopMe SDK (com.loopme), for this project's builds and tests: not the network's code.
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopme.common.LoopMeError;

/**
 * A video interstitial of an app key: load() fills for a non-empty key, else fails with no ads
 * found; show() plays a ready ad once, and its video, having no length here, reaches its end in
 * the next message, where the ad then closes. Callbacks come on the main looper.
 */
public class LoopMeInterstitial {
    public interface Listener {
        void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error);

        void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachFirstQuartile(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachMidpoint(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachThirdQuartile(LoopMeInterstitial interstitial);
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final String mAppKey;
    private Listener mListener;
    private boolean mReady;

    private LoopMeInterstitial(String appKey) {
        mAppKey = appKey;
    }

    public static LoopMeInterstitial getInstance(String appKey, Context context) {
        return new LoopMeInterstitial(appKey);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void load() {
        sHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            mReady = !TextUtils.isEmpty(mAppKey);
            if (mReady) {
                mListener.onLoopMeInterstitialLoadSuccess(this);
            } else {
                mListener.onLoopMeInterstitialLoadFail(this, new LoopMeError("No ads found"));
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        sHandler.post(() -> {
            if (mListener != null) {
                mListener.onLoopMeInterstitialShow(this);
                sHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onLoopMeInterstitialVideoDidReachEnd(this);
                        mListener.onLoopMeInterstitialHide(this);
                    }
                });
            }
        });
    }

    /**
     * No callback comes after this.
     */
    public void destroy() {
        mListener = null;
        mReady = false;
    }
}
