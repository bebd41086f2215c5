package com.lorratec.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * What the device tells of itself; each gives null where the device refuses or has nothing.
 */
public class AndroidUtil {

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Needs READ_PHONE_STATE, which Android 10 and later refuse to apps.
     */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The advertising id from Play services' AdvertisingIdClient where the app has it. It blocks,
     * so call it off the main thread.
     */
    public static String getGoogleAdId(Context context) {
        try {
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The type name of the active network, such as "WIFI" or "MOBILE".
     */
    public static String getActiveNetworkName(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return (info != null) ? info.getTypeName() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The WebView's user agent, which may be read on any thread, else the VM's.
     */
    public static String getUserAgentThreadSafely(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            return System.getProperty("http.agent");
        }
    }
}
