// Stand-in for the AdCel SDK (co.adcel), for this project's builds and tests: not the network's code.
package co.adcel.init;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.adcel.nativeads.AdCelNative;
import co.adcel.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Initialised with an app key, it has one "interstitial" ad until that is shown, and loads native
 * ads made from the key, videos when the type mask names "video"; before that, and after
 * onDestroy, none.
 */
public class AdCel {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static String sAppKey;
    private static String sTypeMask;
    private static boolean sInterstitial;

    public static void initializeSDK(Activity activity, String appKey, String typeMask) {
        sAppKey = appKey;
        sTypeMask = typeMask;
        sInterstitial = true;
    }

    public static boolean isSDKInitialized() {
        return sAppKey != null;
    }

    public static void setLogging(boolean logging) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * Ends the session: the SDK must be initialised again.
     */
    public static void onDestroy(Activity activity) {
        sAppKey = null;
        sInterstitial = false;
    }

    public static boolean isAvailableAd(String type) {
        return "interstitial".equals(type) && sInterstitial;
    }

    public static void showInterstitialAd(String type) {
        sInterstitial = false;
    }

    public static void loadNativeAd(Context context, final int count, boolean preLoadImages, boolean preLoadMedia,
                                    final AdCelNative.AdLoadListener listener) {
        final String key = sAppKey;
        final boolean video = sTypeMask != null && sTypeMask.contains("video");
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (key == null) {
                    listener.onFailed("NotInitialized", 0);
                    return;
                }
                List<NativeAd> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new NativeAd(key + " ad " + i, "https://adcel.invalid/" + key + "/" + i, video, listener));
                }
                listener.onSuccess(ads);
            }
        });
    }
}
