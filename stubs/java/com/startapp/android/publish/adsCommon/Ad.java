// Stand-in for the StartApp SDK (com.startapp.android.publish), for this project's builds and tests: not the network's code.
package com.startapp.android.publish.adsCommon;

import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * An ad that loads by the app id given to StartAppSDK.init: received on the main looper, or
 * failed (no fill) when that id is empty.
 */
public abstract class Ad {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected void load(final AdEventListener listener) {
        final String appId = StartAppSDK.sAppId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    listener.onFailedToReceiveAd(Ad.this);
                } else {
                    fill(appId);
                    listener.onReceiveAd(Ad.this);
                }
            }
        });
    }

    /**
     * Makes the ad's content from the app id, before the listener hears of it.
     */
    protected abstract void fill(String appId);
}
