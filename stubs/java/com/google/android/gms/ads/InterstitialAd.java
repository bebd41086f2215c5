// Stand-in for the Google Play services ads SDK (com.google.android.gms.ads), for this project's builds and tests: not the network's code.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * Loads one full-screen ad for its unit id and shows it once, in a dialog: a tap on it leaves the
 * application, dismissing it closes the ad.
 */
public class InterstitialAd {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private Creative mCreative;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /**
     * An empty unit id gets no fill.
     */
    public void loadAd(AdRequest request) {
        final String unitId = mAdUnitId;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    mCreative = Creative.html(unitId);
                    mLoaded = true;
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
        View view = new View(mContext);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdListener.onAdLeftApplication();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mAdListener.onAdClosed();
            }
        });
        dialog.show();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdOpened();
            }
        });
    }
}
