/*
 * Wraps the AdCel SDK's static calls so the host can start the SDK from ad settings, switch its
 * logging and pass on activity lifecycle events. Each call catches any Throwable, so a missing or
 * failing SDK never reaches the caller.
 */
package com.lorratec.ad.adcel;

import android.app.Activity;

import co.adcel.init.AdCel;

import com.lorratec.ad.protocol.Setting;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdAdcelHelper {

    private final static Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdAdcelHelper);

    /**
     * Starts the SDK only when a setting with a non-empty AdCel app key is given and the SDK says
     * it is not yet started, so repeated calls do nothing. The type mask comes from the same
     * setting.
     */
    public static void init(Activity activity, Setting setting) {
        try {
            if (setting != null && !StringUtil.isEmpty(setting.getAdcel_app_key()) && !AdCel.isSDKInitialized()) {
                AdCel.initializeSDK(activity, setting.getAdcel_app_key(), setting.getAdcel_type_mask());
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void setDebugMode(boolean debug) {
        try {
            AdCel.setLogging(debug);
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void onResume(Activity activity) {
        try {
            AdCel.onResume(activity);
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void onPause(Activity activity) {
        try {
            AdCel.onPause(activity);
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void onDestroy(Activity activity) {
        try {
            AdCel.onDestroy(activity);
        } catch (Throwable e) {
            // ignore
        }
    }

}
