// Stand-in for the StartApp SDK (com.startapp.android.publish), for this project's builds and tests: not the network's code.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Keeps the app id that every ad of this process loads by.
 */
public class StartAppSDK {
    static String sAppId;

    public static void init(Context context, String developerId, String appId, boolean returnAdsEnabled) {
        sAppId = appId;
    }
}
