package com.lorratec.ad.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.ads.NativeAd;
import com.lorratec.ad.protocol.Meta;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.ObjectUtil;

/**
 * Whether the Facebook app is installed, and what a NativeAd tells of itself: its SDK has no
 * getter for the package and click URL, so they are read from its fields.
 */
public class AdFacebookHelper {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String META_PATH_FACEBOOK_NATIVE_PKG = "mPackageName";
    private static final String META_PATH_FACEBOOK_NATIVE_CLICK = "mClickUrl";

    public static boolean isFacebookInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Null for a null ad.
     */
    public static Meta getNativeMeta(NativeAd ad) {
        if (ad == null) {
            return null;
        }
        return AdUtil.createMeta()
                .setPkg(ObjectUtil.xPath(ad, META_PATH_FACEBOOK_NATIVE_PKG, String.class))
                .setClick(ObjectUtil.xPath(ad, META_PATH_FACEBOOK_NATIVE_CLICK, String.class));
    }
}
