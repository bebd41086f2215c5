/*
 * Helpers that turn AdMob SDK objects and settings into this library's values: size strings become
 * AdSize values, error codes become names, and loaded native, banner and interstitial ads become a
 * Meta record. Meta extraction reads a JSON object or an HTML string out of the ad object with
 * ObjectUtil.xPath, choosing the path constant by the Play services version that init stores. For
 * HTML, the slot JSON is tried first, then regex patterns on the raw markup, then the same
 * patterns on an unescaped copy. The public Meta getters report any failure as null instead of
 * throwing, and init should run before any extraction.
 */
package com.lorratec.ad.admob;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.lorratec.ad.protocol.Meta;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.ObjectUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.text.translate.AggregateTranslator;
import org.apache.commons.lang3.text.translate.CharSequenceTranslator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAdmobHelper {

    /**
     * Set only by init; it stays 0 if init is never called or the resource read fails, and then
     * every path getter picks the 10_2_0 constants.
     */
    private static int GOOGLE_PLAY_SERVICES_VERSION;

    /**
     * Fallback size for native express banners; AdBannerAdmob passes it to adSize when the unit
     * gives no usable size string.
     */
    public static final AdSize NATIVE_EXPRESS_DEFAULT_SIZE = new AdSize(320, 250);

    /**
     * Reads the version integer from the app resources; any Throwable, including a missing
     * resource, is printed and leaves the stored value unchanged.
     */
    public static void init(Context c) {
        try {
            GOOGLE_PLAY_SERVICES_VERSION = c.getResources().getInteger(R.integer.google_play_services_version);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the package manager returns info for the WebView package; a
     * NameNotFoundException gives false.
     */
    public static boolean isWebviewExist(Context c) {
        boolean exist = false;

        try {
            PackageInfo info = c.getPackageManager().getPackageInfo("com.google.android.webview", 0);
            if (info != null) {
                exist = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return exist;
    }

    /**
     * Named keys map to SDK constants, for example "300x250_as" gives MEDIUM_RECTANGLE; any other
     * string goes to AdUtil.parseSize, whose point x and y become width and height; a null string
     * or a null parse result returns def.
     */
    public static AdSize adSize(String sizeStr, AdSize def) {
        AdSize size = def;

        if (sizeStr != null) {
            if (sizeStr.equals("320x50_mb")) {
                size = AdSize.BANNER;
            } else if (sizeStr.equals("468x60_as")) {
                size = AdSize.FULL_BANNER;
            } else if (sizeStr.equals("320x100_as")) {
                size = AdSize.LARGE_BANNER;
            } else if (sizeStr.equals("728x90_as")) {
                size = AdSize.LEADERBOARD;
            } else if (sizeStr.equals("300x250_as")) {
                size = AdSize.MEDIUM_RECTANGLE;
            } else if (sizeStr.equals("160x600_as")) {
                size = AdSize.WIDE_SKYSCRAPER;
            } else if (sizeStr.equals("smart_banner")) {
                size = AdSize.SMART_BANNER;
            } else if (sizeStr.equals("fluid")) {
                size = AdSize.FLUID;
            } else if (sizeStr.equals("search_v2")) {
                size = AdSize.SEARCH;
            } else {
                Point p = AdUtil.parseSize(sizeStr);

                if (p != null) {
                    size = new AdSize(p.x, p.y);
                }
            }
        }

        return size;
    }

    /**
     * Codes outside the four AdRequest constants yield "ERROR_CODE_UNKNOWN".
     */
    public static String toErrorString(int errorCode) {
        String error = "ERROR_CODE_UNKNOWN";

        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                error = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                error = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                error = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                error = "ERROR_CODE_NO_FILL";
                break;
        }

        return error;
    }

    /**
     * A null list, a negative index or an index at or past the size yields null, so index 2 in a
     * two-image list returns null instead of throwing.
     */
    public static NativeAd.Image getImage(List<NativeAd.Image> list, int index) {
        NativeAd.Image image = null;
        if (list != null && index >= 0 && list.size() > index) {
            image = list.get(index);
        }
        return image;
    }

    /**
     * Uses the 11_6_0 path when the stored version is at or above the threshold and the 10_2_0
     * path otherwise; the other path getters follow the same rule.
     */
    private static String getMetaPathAdmobNativeAppInstallJson() {
        return GOOGLE_PLAY_SERVICES_VERSION >= 11717000 ?
                protoConstants.META_PATH_ADMOB_NATIVE_APP_INSTALL_JSON_11_6_0 :
                protoConstants.META_PATH_ADMOB_NATIVE_APP_INSTALL_JSON_10_2_0;
    }

    /**
     * Builds Meta from the full JSON text, then sets package and click from fields inside it; a
     * missing JSON gives null, and any exception also gives null, so callers never get a
     * half-filled Meta.
     */
    private static Meta getNativeAppInstallMeta(NativeAppInstallAd ad) {
        Meta meta = null;
        try {
            JSONObject json = ObjectUtil.xPath(ad, getMetaPathAdmobNativeAppInstallJson(), JSONObject.class);
            if (json == null) {
                return meta;
            }

            meta = AdUtil.createMeta(json.toString());
            meta.setPkg(ObjectUtil.xPath(json, protoConstants.META_PATH_ADMOB_NATIVE_FIELD_APP_ID, String.class));
            meta.setClick(ObjectUtil.xPath(json, protoConstants.META_PATH_ADMOB_NATIVE_FIELD_CLICK, String.class));
        } catch (Exception e) {
            e.printStackTrace();
            meta = null;
        }
        return meta;
    }

    private static String getMetaPathAdmobNativeContentJson() {
        return GOOGLE_PLAY_SERVICES_VERSION >= 11717000 ?
                protoConstants.META_PATH_ADMOB_NATIVE_CONTENT_JSON_11_6_0 :
                protoConstants.META_PATH_ADMOB_NATIVE_CONTENT_JSON_10_2_0;
    }

    /**
     * Same steps as the install-ad extractor, with the content-ad JSON path and the same field
     * paths.
     */
    private static Meta getNativeContentMeta(NativeContentAd ad) {
        Meta meta = null;
        try {
            JSONObject json = ObjectUtil.xPath(ad, getMetaPathAdmobNativeContentJson(), JSONObject.class);
            if (json == null) {
                return meta;
            }

            meta = AdUtil.createMeta(json.toString());
            meta.setPkg(ObjectUtil.xPath(json, protoConstants.META_PATH_ADMOB_NATIVE_FIELD_APP_ID, String.class));
            meta.setClick(ObjectUtil.xPath(json, protoConstants.META_PATH_ADMOB_NATIVE_FIELD_CLICK, String.class));
        } catch (Exception e) {
            e.printStackTrace();
            meta = null;
        }
        return meta;
    }

    /**
     * Only the two native subclasses are handled; any other NativeAd, or null, returns null.
     */
    public static Meta getNativeMeta(NativeAd ad) {
        Meta meta = null;
        if (ad instanceof NativeAppInstallAd) {
            meta = getNativeAppInstallMeta((NativeAppInstallAd) ad);
        } else if (ad instanceof NativeContentAd) {
            meta = getNativeContentMeta((NativeContentAd) ad);
        }
        return meta;
    }

    /**
     * Compiled once and shared; each pattern is read through group(1), so each constant needs at
     * least one capturing group.
     */
    private static final Pattern sBannerNativeExpressAdSlotPattern = Pattern.compile(protoConstants.META_PATTERN_ADMOB_HTML_AD_SLOT);
    private static final Pattern sBannerNativeExpressPkgPattern = Pattern.compile(protoConstants.META_PATTERN_ADMOB_HTML_PKG);
    private static final Pattern sBannerNativeExpressClickPattern = Pattern.compile(protoConstants.META_PATTERN_ADMOB_HTML_CLICK);
    private static final Pattern sBannerNativeExpressImagePattern = Pattern.compile(protoConstants.META_PATTERN_ADMOB_HTML_IMAGE);
    /**
     * At each position the hex unescaper is tried before Java escapes, and the first translator
     * that consumes input wins; used for HTML whose markup arrives escaped.
     */
    private static final CharSequenceTranslator UNESCAPE_HTML = new AggregateTranslator(
            new AdUtil.HexUnescaper(),
            StringEscapeUtils.UNESCAPE_JAVA
    );

    /**
     * A protocol-relative link ("//host/path") gets the https scheme; any other value is kept.
     */
    private static String checkHttps(String uri) {
        String r = uri;

        if (r != null && !r.isEmpty()) {
            if (r.startsWith("//")) {
                r = "https:" + r;
            }
        }

        return r;
    }

    /**
     * Takes group 1 of the first package-pattern match in the click link; no match gives null, and
     * a match starting with "//" gets https like other links.
     */
    private static String parsePkg(String click) {
        String pkg = null;

        if (click != null) {
            Matcher m = sBannerNativeExpressPkgPattern.matcher(click);
            if (m.find()) {
                pkg = m.group(1);
            }

            pkg = checkHttps(pkg);
        }
        return pkg;
    }

    /**
     * Needs only a click link; without one it returns null so the caller moves on. The image may
     * stay null, and title, text and call-to-action are not set.
     */
    private static Meta parseMetaFromHtmlPattern(String html) {
        Meta meta = null;

        Matcher m = sBannerNativeExpressClickPattern.matcher(html);
        String click = m.find() ? m.group(1) : null;
        click = checkHttps(click);

        if (click != null) {
            m = sBannerNativeExpressImagePattern.matcher(html);
            String image = m.find() ? m.group(1) : null;
            image = checkHttps(image);

            meta = AdUtil.createMeta();
            meta.setPkg(parsePkg(click));
            meta.setClick(click);
            meta.setImage(image);
        }

        return meta;
    }

    /**
     * Parses the first slot match as a JSON array and reads fields by path; a missing click gives
     * null. Malformed JSON throws JSONException, which the public callers catch, so their whole
     * result becomes null and the pattern fallbacks are not tried.
     */
    private static Meta parseMetaFromHtmlSlotJson(String html) throws JSONException {
        Meta meta = null;

        Matcher m = sBannerNativeExpressAdSlotPattern.matcher(html);

        if (m.find()) {
            String json = m.group(1);
            JSONArray a = new JSONArray(json);
            String click = checkHttps(ObjectUtil.xPath(a, protoConstants.META_PATH_ADMOB_HTML_AD_SLOT_CLICK, String.class));
            if (click == null) {
                return meta;
            }
            // The second image path is tried only when the first yields null.
            String image = checkHttps(ObjectUtil.xPath(a, protoConstants.META_PATH_ADMOB_HTML_AD_SLOT_IMAGE_0, String.class));
            if (image == null) {
                image = checkHttps(ObjectUtil.xPath(a, protoConstants.META_PATH_ADMOB_HTML_AD_SLOT_IMAGE_1, String.class));
            }

            meta = AdUtil.createMeta();
            meta.setPkg(parsePkg(click));
            meta.setTitle(ObjectUtil.xPath(a, protoConstants.META_PATH_ADMOB_HTML_AD_SLOT_TITLE, String.class));
            meta.setText(ObjectUtil.xPath(a, protoConstants.META_PATH_ADMOB_HTML_AD_SLOT_TEXT, String.class));
            meta.setCta(ObjectUtil.xPath(a, protoConstants.META_PATH_ADMOB_HTML_AD_SLOT_CTA, String.class));
            meta.setClick(click);
            meta.setImage(image);
        }

        return meta;
    }

    private static String getMetaPathAdmobBannerNativeExpressHtml() {
        return GOOGLE_PLAY_SERVICES_VERSION >= 11717000 ?
                protoConstants.META_PATH_ADMOB_BANNER_NATIVE_EXPRESS_HTML_11_6_0 :
                protoConstants.META_PATH_ADMOB_BANNER_NATIVE_EXPRESS_HTML_10_2_0;
    }

    /**
     * Each strategy runs only while meta is still null: slot JSON, patterns on the raw HTML, then
     * patterns on the unescaped HTML. updateMetaContent always gets the raw HTML, even when meta
     * is null.
     */
    public static Meta getBannerNativeExpressMeta(ViewGroup ad) {
        Meta meta = null;

        try {
            String html = ObjectUtil.xPath(ad, getMetaPathAdmobBannerNativeExpressHtml(), String.class);
            if (html == null) {
                return meta;
            }

            if (meta == null) {
                meta = parseMetaFromHtmlSlotJson(html);
            }
            if (meta == null) {
                meta = parseMetaFromHtmlPattern(html);
            }
            if (meta == null) {
                String newHtml = UNESCAPE_HTML.translate(html);
                meta = parseMetaFromHtmlPattern(newHtml);
            }

            AdUtil.updateMetaContent(meta, html);
        } catch (Exception e) {
            e.printStackTrace();
            meta = null;
        }

        return meta;
    }

    private static String getMetaPathAdmobInterstitialHtml() {
        return GOOGLE_PLAY_SERVICES_VERSION >= 11717000 ?
                protoConstants.META_PATH_ADMOB_INTERSTITIAL_HTML_11_6_0 :
                protoConstants.META_PATH_ADMOB_INTERSTITIAL_HTML_10_2_0;
    }

    /**
     * Same three-step order as the banner extractor, reading the HTML through the interstitial's
     * own version-dependent path.
     */
    public static Meta getInterstitialMeta(InterstitialAd ad) {
        Meta meta = null;

        try {
            String html = ObjectUtil.xPath(ad, getMetaPathAdmobInterstitialHtml(), String.class);
            if (html == null) {
                return meta;
            }

            if (meta == null) {
                meta = parseMetaFromHtmlSlotJson(html);
            }
            if (meta == null) {
                meta = parseMetaFromHtmlPattern(html);
            }
            if (meta == null) {
                String newHtml = UNESCAPE_HTML.translate(html);
                meta = parseMetaFromHtmlPattern(newHtml);
            }

            AdUtil.updateMetaContent(meta, html);
        } catch (Exception e) {
            e.printStackTrace();
            meta = null;
        }

        return meta;
    }
}
