/*
 * Gives the adapters and AdFall shared helpers. A load's params is a plain map keyed by the
 * constants below. The typed getters return null, zero or a fixed default when a key is missing or
 * holds another type, so a load can run with partial params. createAd uses reflection to turn a
 * Unit's network and format into an adapter class. The pick, size and meta helpers prepare the
 * values a load needs. The post methods hand listener callbacks to a Handler, so they run on that
 * handler's thread. The check methods test whether one class of a network library can be loaded.
 */
package com.lorratec.ad.util;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import com.lorratec.ad.Ad;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdSdk;
import com.lorratec.ad.AdUnit;
import com.lorratec.ad.protocol.Backup;
import com.lorratec.ad.protocol.Meta;
import com.lorratec.ad.protocol.Placement;
import com.lorratec.ad.protocol.Setting;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.util.StringUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.text.translate.CharSequenceTranslator;
import org.slf4j.Logger;

/**
 * Reads a load's params, makes adapters from units, and posts listener events on a handler.
 */
public class AdUtil {

    // The keys of the params map that a caller hands to load.
    /**
     * A Placement, for AdFall.
     */
    public static final String PLACEMENT = "placement";
    /**
     * A Backup: tiers AdFall tries after the placement's own.
     */
    public static final String BACKUP = "backup";
    /**
     * A Unit, for one adapter; AdFall sets it for each unit it tries.
     */
    public static final String UNIT = "unit";
    /**
     * A Setting; getSetting falls back to a fresh one when this key is absent.
     */
    public static final String SETTING = "setting";
    public static final String LOGGER = "logger";
    public static final String REPORTER = "reporter";
    /**
     * An AdSdk.AdRequest.
     */
    public static final String AD_REQUEST = "ad_request";
    /**
     * A Boolean, true when absent: a shown ad is destroyed once its view leaves the window.
     */
    public static final String DESTROY_ON_DETACH = "destroy_on_detach";

    /**
     * Shared by every pick call; java.util.Random is thread-safe, so concurrent picks need no
     * lock.
     */
    private static final Random sRandom = new Random();

    // ---------------------------------------------------------------- params

    private static <T> T get(Map<String, Object> params, String key, Class<T> type) {
        // A null map or a missing key gives null. isInstance is false for null and for a value of
        // another type, so a String stored under UNIT gives null rather than a ClassCastException.
        Object value = (params != null) ? params.get(key) : null;
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static Unit getUnit(Map<String, Object> params) {
        return get(params, UNIT, Unit.class);
    }

    public static void setUnit(Map<String, Object> params, Unit unit) {
        // params must be non-null and modifiable. The unit replaces any unit set before, and a
        // later getUnit on the same map returns it.
        params.put(UNIT, unit);
    }

    public static Placement getPlacement(Map<String, Object> params) {
        return get(params, PLACEMENT, Placement.class);
    }

    public static Backup getBackup(Map<String, Object> params) {
        return get(params, BACKUP, Backup.class);
    }

    public static AdLogger getLogger(Map<String, Object> params) {
        return get(params, LOGGER, AdLogger.class);
    }

    public static Reporter getReporter(Map<String, Object> params) {
        return get(params, REPORTER, Reporter.class);
    }

    public static AdSdk.AdRequest getAdRequest(Map<String, Object> params) {
        return get(params, AD_REQUEST, AdSdk.AdRequest.class);
    }

    public static boolean getDestroyOnDetach(Map<String, Object> params) {
        Boolean destroy = get(params, DESTROY_ON_DETACH, Boolean.class);
        // A missing key, a null or a non-Boolean value all count as true; only Boolean.FALSE turns
        // destruction off.
        return destroy == null || destroy;
    }

    public static String getPlacementId(Map<String, Object> params) {
        Placement placement = getPlacement(params);
        return (placement != null) ? placement.getId() : null;
    }

    public static long getPlacementTimeout(Map<String, Object> params) {
        Placement placement = getPlacement(params);
        // 0 when there is no placement, the same as a Placement whose timeout was never set.
        return (placement != null) ? placement.getTimeout() : 0;
    }

    public static int getCacheType(Map<String, Object> params) {
        Placement placement = getPlacement(params);
        return (placement != null) ? placement.getCache_type() : 0;
    }

    public static String getUnitAdId(Map<String, Object> params) {
        Unit unit = getUnit(params);
        return (unit != null) ? unit.getAd_id() : null;
    }

    public static int getUnitSubType(Map<String, Object> params) {
        Unit unit = getUnit(params);
        // 0 when there is no unit, which StartappSubType.findByValue maps to AUTOMATIC.
        return (unit != null) ? unit.getSub_type() : 0;
    }

    public static long getUnitTimeout(Map<String, Object> params) {
        Unit unit = getUnit(params);
        return (unit != null) ? unit.getTimeout() : 0;
    }

    public static boolean getUnitMedia(Map<String, Object> params) {
        Unit unit = getUnit(params);
        return unit == null || unit.isMedia();
    }

    /**
     * The unit's size, such as "320x50", or a network's name for one.
     */
    public static String fetchSize(Map<String, Object> params) {
        Unit unit = getUnit(params);
        return (unit != null) ? unit.getSize() : null;
    }

    private static Setting getSetting(Map<String, Object> params) {
        Setting setting = get(params, SETTING, Setting.class);
        // A fresh Setting has null strings, false flags and zero numbers, so each getter below
        // returns these when no Setting was passed; getSettingClinkNativeCacheEnable then gives
        // false.
        return (setting != null) ? setting : new Setting();
    }

    public static String getSettingClinkUrl(Map<String, Object> params) {
        return getSetting(params).getClink_url();
    }

    public static String getSettingClinkPubid(Map<String, Object> params) {
        return getSetting(params).getClink_pubid();
    }

    public static String getSettingClinkToken(Map<String, Object> params) {
        return getSetting(params).getClink_token();
    }

    public static boolean getSettingClinkNativeCacheEnable(Map<String, Object> params) {
        return getSetting(params).isClink_native_cache_enable();
    }

    public static long getSettingClinkNativeCacheExpire(Map<String, Object> params) {
        return getSetting(params).getClink_native_cache_expire();
    }

    public static int getSettingClinkNativeCacheCount(Map<String, Object> params) {
        return getSetting(params).getClink_native_cache_count();
    }

    public static String getSettingClinkNativeCacheStrategy(Map<String, Object> params) {
        return getSetting(params).getClink_native_cache_strategy();
    }

    public static boolean getSettingFacebookCheckApp(Map<String, Object> params) {
        return getSetting(params).isFacebook_check_app();
    }

    public static String getFacebookClickAreas(Map<String, Object> params) {
        return getSetting(params).getFacebook_click_areas();
    }

    public static boolean getMopubTestMode(Map<String, Object> params) {
        return getSetting(params).isMopub_test_mode();
    }

    public static String getAdmobTestDevice(Map<String, Object> params) {
        return getSetting(params).getAdmob_test_device();
    }

    // ---------------------------------------------------------------- units

    /**
     * The adapter of the unit's network and format: com.lorratec.ad.{network}.Ad{Format}{Network},
     * the format in camel case, e.g. "appnext" and "native_list" give
     * com.lorratec.ad.appnext.AdNativeListAppnext. Null when no such adapter exists.
     */
    public static Ad createAd(Unit unit) {
        if (unit == null || StringUtil.isEmpty(unit.getNetwork()) || StringUtil.isEmpty(unit.getFormat())) {
            return null;
        }
        // Network is lowercased for the package and camel-cased for the suffix, so "AdMob" gives
        // package admob and suffix Admob whatever its case.
        String network = unit.getNetwork().toLowerCase();
        String name = "com.lorratec.ad." + network + ".Ad" + camel(unit.getFormat()) + camel(network);
        try {
            // A missing class, a class that is not an Ad, or a class without an accessible
            // no-argument constructor throws here, and the catch turns it into null.
            return (Ad) Class.forName(name).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lowercases, splits on "_" and capitalises each word. Empty pieces from doubled or outer
     * underscores are dropped, so "_native__list" and "NATIVE_LIST" both give "NativeList".
     */
    private static String camel(String snake) {
        StringBuilder sb = new StringBuilder();
        for (String word : snake.toLowerCase().split("_")) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * The first item for STRATEGY_FIRST, else one at random. Null for an empty or null list.
     */
    public static <T> T pick(String strategy, List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // nextInt(size) ranges from 0 to size-1, so each item is equally likely.
        return protoConstants.STRATEGY_FIRST.equalsIgnoreCase(strategy) ? list.get(0) : list.get(sRandom.nextInt(list.size()));
    }

    public static <T> T pick(List<T> list) {
        return pick(protoConstants.STRATEGY_RANDOM, list);
    }

    /**
     * Reads "WxH", such as "320x50"; null for anything else.
     */
    public static Point parseSize(String size) {
        if (size == null) {
            return null;
        }
        // matches() needs the whole trimmed text to fit: " 320 X 50 " gives (320, 50), while
        // "320x50dp" gives null. Digits past the int range make parseInt throw
        // NumberFormatException.
        Matcher m = Pattern.compile("(\\d+)\\s*[xX]\\s*(\\d+)").matcher(size.trim());
        return m.matches() ? new Point(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : null;
    }

    public static String[] trim(String[] values) {
        // Builds a new array of the same length; null entries stay null and the input array is
        // left unchanged.
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (values[i] != null) ? values[i].trim() : null;
        }
        return result;
    }

    // ---------------------------------------------------------------- meta and logging

    public static Meta createMeta() {
        return new Meta();
    }

    public static Meta createMeta(String content) {
        return new Meta().setContent(content);
    }

    public static void updateMetaContent(Meta meta, String content) {
        if (meta != null) {
            meta.setContent(content);
        }
    }

    public static void logMeta(AdLogger logger, String name, Meta meta) {
        if (logger != null) {
            // A null meta logs the event with null info. Otherwise the five fields are joined as
            // key=value pairs, and a null field prints as "null".
            logger.log(name, (meta == null) ? null : "pkg=" + meta.getPkg() + " click=" + meta.getClick()
                    + " image=" + meta.getImage() + " title=" + meta.getTitle() + " ecpm=" + meta.getEcpm());
        }
    }

    /**
     * "network_format_adid" of the ad's unit.
     */
    public static String adShortInfo(AdUnit ad) {
        Unit unit = (ad != null) ? ad.getUnit() : null;
        // Without a unit, String.valueOf(ad) is used, which is "null" for a null ad. Network
        // admob, format banner and id 42 give "admob_banner_42".
        return (unit == null) ? String.valueOf(ad) : unit.getNetwork() + "_" + unit.getFormat() + "_" + unit.getAd_id();
    }

    /**
     * A logger that puts the ad's short info before each event's info; null without a logger.
     */
    public static AdLogger createAdUnitExtraLogger(final AdLogger logger, final AdUnit ad) {
        if (logger == null) {
            return null;
        }
        return new AdLogger() {
            @Override
            public void log(String event, String info) {
                // adShortInfo runs on each call, so it shows the unit the ad has when the event is
                // logged. Info "t=5" becomes "admob_banner_42 t=5", and null info leaves only the
                // short info.
                logger.log(event, adShortInfo(ad) + ((info != null) ? " " + info : ""));
            }
        };
    }

    /**
     * Unescapes "\xNN", two hex digits, to its character.
     */
    public static class HexUnescaper extends CharSequenceTranslator {
        @Override
        public int translate(CharSequence input, int index, Writer out) throws IOException {
            // index + 3 < length makes sure both hex digits at index+2 and index+3 exist. "\x41"
            // writes the character 0x41, 'A', and consumes 4 chars.
            if (index + 3 < input.length() && input.charAt(index) == '\\' && input.charAt(index + 1) == 'x') {
                try {
                    out.write(Integer.parseInt(input.subSequence(index + 2, index + 4).toString(), 16));
                    return 4;
                } catch (NumberFormatException e) {
                    // Returning 0 tells CharSequenceTranslator that nothing was consumed, so the
                    // backslash is copied unchanged and scanning goes on; "\xZZ" stays as it is.
                    return 0;
                }
            }
            return 0;
        }
    }

    // ---------------------------------------------------------------- events

    public static <T> void postOnLoaded(Handler handler, final AdListener<T> listener, final T ad) {
        // Like every post method here, this only queues the call: the listener runs later on the
        // handler's thread, never inside this method, and calls posted from one thread run in the
        // order posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded(ad);
            }
        });
    }

    public static <T> void postOnFailed(Handler handler, final AdListener<T> listener, final T ad,
                                        final int code, final String message, final Object arg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(ad, code, message, arg);
            }
        });
    }

    public static <T> void postOnBind(Handler handler, final AdListener<T> listener, final T ad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBind(ad);
            }
        });
    }

    public static <T> void postOnShown(Handler handler, final AdListener<T> listener, final T ad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onShown(ad);
            }
        });
    }

    public static <T> void postOnClick(Handler handler, final AdListener<T> listener, final T ad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClicked(ad);
            }
        });
    }

    public static <T> void postOnExpired(Handler handler, final AdListener<T> listener, final T ad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExpired(ad);
            }
        });
    }

    /**
     * destroy runs on the handler's thread after anything already queued there, so an onShown
     * posted earlier to the same handler reaches the listener before the ad is destroyed.
     */
    public static void postDestroy(Handler handler, final Ad ad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad.destroy();
            }
        });
    }

    public static <T extends Ad> void bindOnShown(Logger log, Handler handler, View view, T ad, AdListener<T> listener,
                                                  boolean destroyOnDetach) {
        bindOnShown(log, handler, view, ad, listener, destroyOnDetach, null);
    }

    /**
     * The first time view is attached to a window, onShown is posted; every attach and detach is
     * also handed to attachListener. Once detached, the ad is destroyed if destroyOnDetach.
     */
    public static <T extends Ad> void bindOnShown(final Logger log, final Handler handler, View view, final T ad,
                                                  final AdListener<T> listener, final boolean destroyOnDetach,
                                                  final View.OnAttachStateChangeListener attachListener) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Each bindOnShown call adds its own state, so onShown is posted once per call however
            // often the view re-attaches; binding the same view twice posts it twice.
            private boolean mShown = false;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!mShown) {
                    mShown = true;
                    // Only posted: the listener's onShown runs later on the handler's thread, not
                    // within this callback.
                    postOnShown(handler, listener, ad);
                }
                if (attachListener != null) {
                    attachListener.onViewAttachedToWindow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (attachListener != null) {
                    attachListener.onViewDetachedFromWindow(v);
                }
                // Every detach posts a destroy, not only the first, so a view that is detached and
                // attached again holds an ad already set to be destroyed. attachListener hears of
                // the detach before the destroy is posted.
                if (destroyOnDetach) {
                    log.debug("destroy on detach");
                    postDestroy(handler, ad);
                }
            }
        });
    }

    /**
     * Makes view visible and gives each of others, where not null, the visibility given.
     */
    public static void showExcept(View view, int visibility, View... others) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        for (View other : others) {
            // view is skipped when it is among others, so it stays VISIBLE: showExcept(image,
            // View.GONE, image, media) leaves image visible and hides media.
            if (other != null && other != view) {
                other.setVisibility(visibility);
            }
        }
    }

    // ---------------------------------------------------------------- libraries

    private static boolean hasClass(String name) {
        // Class.forName also initialises the class. Catching Throwable makes linkage errors from a
        // partly present library read as absent too.
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Each check loads one class of the network's library. True means that class loads, not that
     * the library has been set up.
     */
    public static boolean checkAdmobLibrary() {
        return hasClass("com.google.android.gms.ads.AdView");
    }

    public static boolean checkAdcelLibrary() {
        return hasClass("co.adcel.init.AdCel");
    }

    public static boolean checkApplovinLibrary() {
        return hasClass("com.applovin.adview.AppLovinAdView");
    }

    public static boolean checkAppnextLibrary() {
        return hasClass("com.appnext.base.Appnext");
    }

    public static boolean checkFacebookLibrary() {
        return hasClass("com.facebook.ads.NativeAd");
    }

    public static boolean checkLoopmeLibrary() {
        return hasClass("com.loopme.LoopMeBanner");
    }

    public static boolean checkMopubLibrary() {
        return hasClass("com.mopub.mobileads.MoPubView");
    }

    public static boolean checkStartappLibrary() {
        return hasClass("com.startapp.android.publish.adsCommon.StartAppAd");
    }
}
