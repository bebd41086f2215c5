// Stand-in for the Google Play services ads SDK (com.google.android.gms.ads), for this project's builds and tests: not the network's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that loads one ad for its unit id; the result reaches its listener on the main looper. A
 * tap on a loaded ad opens it and leaves the application.
 */
public abstract class BaseAdView extends FrameLayout {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private Creative mCreative;

    BaseAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null && mCreative != null) {
                    mAdListener.onAdOpened();
                    mAdListener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /**
     * An empty unit id gets no fill; a destroyed view reports nothing.
     */
    public void loadAd(AdRequest request) {
        final String unitId = mAdUnitId;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(unitId)) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    mCreative = Creative.html(unitId);
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mAdListener = null;
        mCreative = null;
    }
}
