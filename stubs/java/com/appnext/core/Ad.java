// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/**
 * A full-screen ad of a placement. loadAd answers on the main looper: loaded for a non-empty
 * placement id, else the error NO_ADS. showAd opens the ad in a full-screen dialog, where a tap is
 * a click; in a later message it plays and closes.
 */
public class Ad {
    public static final String NO_ADS = "No Ads";
    protected static final Handler sHandler = new Handler(Looper.getMainLooper());

    protected final String mPlacementId;
    private final Context mContext;
    private boolean mLoaded;
    private OnAdLoaded mOnAdLoaded;
    private OnAdError mOnAdError;
    private OnAdOpened mOnAdOpened;
    private OnAdClicked mOnAdClicked;
    private OnAdClosed mOnAdClosed;

    public Ad(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        mOnAdLoaded = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        mOnAdError = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        mOnAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        mOnAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        mOnAdClosed = callback;
    }

    public void loadAd() {
        sHandler.post(() -> {
            if (mPlacementId == null || mPlacementId.isEmpty()) {
                mOnAdError.adError(NO_ADS);
            } else {
                mLoaded = true;
                mOnAdLoaded.adLoaded(mPlacementId);
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void showAd() {
        sHandler.post(() -> {
            Dialog dialog = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
            View view = new View(mContext);
            view.setOnClickListener(v -> mOnAdClicked.adClicked());
            dialog.setContentView(view);
            dialog.show();
            mOnAdOpened.adOpened();
            sHandler.post(() -> {
                play();
                dialog.dismiss();
                mOnAdClosed.onAdClosed();
            });
        });
    }

    /**
     * What the open ad plays before it closes: nothing for a still ad.
     */
    protected void play() {
    }

    public void destroy() {
        mLoaded = false;
    }
}
