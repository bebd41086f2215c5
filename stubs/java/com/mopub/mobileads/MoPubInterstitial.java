// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * An interstitial of an ad unit: load() fills for a non-empty unit id, else fails with NO_FILL;
 * show() shows a ready ad once. Callbacks come on the main looper.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Test ads are served as any other here.
     */
    public void setTesting(boolean testing) {
    }

    public void load() {
        sHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            mReady = !TextUtils.isEmpty(mAdUnitId);
            if (mReady) {
                mListener.onInterstitialLoaded(this);
            } else {
                mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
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
            if (mListener != null) mListener.onInterstitialShown(this);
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
