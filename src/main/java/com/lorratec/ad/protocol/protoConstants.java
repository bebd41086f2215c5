/*
 * Holds the string constants that the ad code shares: log tags, fixed message texts, the two pick
 * strategies, names of native ad areas, and paths and regular expressions that pull an AdMob ad's
 * creative data out of its objects and markup. The class keeps no state. Every value is a constant
 * string except AD_AREA_CONTENTS, a set built once when the class loads.
 */
package com.lorratec.ad.protocol;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class protoConstants {

    /**
     * Each tag's value is the text after "TAG_": TAG_AdNativeClink is "AdNativeClink".
     */
    public static final String TAG_AdFall = "AdFall";
    public static final String TAG_AdFakeSdk = "AdFakeSdk";
    public static final String TAG_AdNativeClink = "AdNativeClink";
    public static final String TAG_AdAdcelHelper = "AdAdcelHelper";
    public static final String TAG_AdBannerAdcel = "AdBannerAdcel";
    public static final String TAG_AdInterstitialAdcel = "AdInterstitialAdcel";
    public static final String TAG_AdNativeAdcel = "AdNativeAdcel";
    public static final String TAG_AdBannerAdmob = "AdBannerAdmob";
    public static final String TAG_AdInterstitialAdmob = "AdInterstitialAdmob";
    public static final String TAG_AdBannerApplovin = "AdBannerApplovin";
    public static final String TAG_AdAppnextHelper = "AdAppnextHelper";
    public static final String TAG_AdInterstitialAppnext = "AdInterstitialAppnext";
    public static final String TAG_AdNativeAppnext = "AdNativeAppnext";
    public static final String TAG_AdNativeListAppnext = "AdNativeListAppnext";
    public static final String TAG_AdRewardedVideoAppnext = "AdRewardedVideoAppnext";
    public static final String TAG_AdNativeFacebook = "AdNativeFacebook";
    public static final String TAG_AdNativeListFacebook = "AdNativeListFacebook";
    public static final String TAG_AdRewardedVideoFacebook = "AdRewardedVideoFacebook";
    public static final String TAG_AdBannerLoopme = "AdBannerLoopme";
    public static final String TAG_AdInterstitialLoopme = "AdInterstitialLoopme";
    public static final String TAG_AdNativeVideoLoopme = "AdNativeVideoLoopme";
    public static final String TAG_AdRewardedVideoLoopme = "AdRewardedVideoLoopme";
    public static final String TAG_AdBannerMopub = "AdBannerMopub";
    public static final String TAG_AdInterstitialMopub = "AdInterstitialMopub";
    public static final String TAG_AdNativeMopub = "AdNativeMopub";
    public static final String TAG_AdStartappHelper = "AdStartappHelper";
    public static final String TAG_AdInterstitialStartapp = "AdInterstitialStartapp";
    public static final String TAG_AdNativeStartapp = "AdNativeStartapp";
    public static final String TAG_AdNativeListStartapp = "AdNativeListStartapp";

    /**
     * Each value spells its name, with a space for each "_" where the words are split. NoFill and
     * No_Fill are different strings, "NoFill" and "No Fill", so a comparison must use the exact
     * one.
     */
    public static final String ad = "ad";
    public static final String ad_is_null_or_not_loaded = "ad is null or not loaded";
    public static final String app_not_exist = "app not exist";
    public static final String library_not_exist = "library not exist";
    public static final String no_ad_request_or_ad_native_view_builder = "no ad request or ad native view builder";
    public static final String success = "success";
    public static final String Unknown = "Unknown";
    public static final String NoFill = "NoFill";
    public static final String No_Fill = "No Fill";
    public static final String NoSelect = "NoSelect";
    public static final String Param_Error = "Param Error";
    public static final String Download = "Download";

    /**
     * AdUtil.pick compares the strategy with STRATEGY_FIRST ignoring case, so "First" also takes
     * the first item. STRATEGY_RANDOM, and any other value including null, gives a random pick.
     */
    public static final String STRATEGY_FIRST = "first";
    public static final String STRATEGY_RANDOM = "random";

    public static final String adsdk_clink = "adsdk_clink";
    public static final String clink_uid = "clink_uid";
    public static final String last_clink_native_offer_response_ = "last_clink_native_offer_response_";
    public static final String last_clink_native_offer_response_time_ = "last_clink_native_offer_response_time_";
    public static final String installed = "installed";
    public static final String android = "android";
    public static final String mobile = "mobile";
    public static final String wifi = "wifi";

    public static final String AD_AREA_ICON = "icon";
    public static final String AD_AREA_TITLE = "title";
    public static final String AD_AREA_BODY = "body";
    public static final String AD_AREA_SOCIAL = "social";
    public static final String AD_AREA_CTA = "cta";
    public static final String AD_AREA_STORE = "store";
    public static final String AD_AREA_PRICE = "price";
    public static final String AD_AREA_RATING = "rating";
    public static final String AD_AREA_AD_CHOICE = "ad_choice";
    public static final String AD_AREA_MEDIA = "media";
    public static final String AD_AREA_IMAGE = "image";
    /**
     * Stands for every area of AD_AREA_CONTENTS: what the ad shows, without its button, store,
     * price and AdChoices.
     */
    public static final String AD_AREA_CONTENT = "content";
    public static final String AD_AREA_ENTIRE = "entire";
    /**
     * A HashSet for membership tests. It holds seven areas and leaves out cta, store, price,
     * ad_choice, content and entire, so expanding "content" never yields "content" itself.
     */
    public static final Set<String> AD_AREA_CONTENTS = new HashSet<>(Arrays.asList(
            AD_AREA_ICON, AD_AREA_TITLE, AD_AREA_BODY, AD_AREA_SOCIAL, AD_AREA_RATING, AD_AREA_MEDIA, AD_AREA_IMAGE));

    /**
     * Paths for ObjectUtil.xPath into an AdMob ad: field names, JSON keys and list indexes joined
     * by "/". Play services 11.6.0 and later keep the creative in the ad's mCreative; 10.2.0 held
     * it in the ad itself.
     */
    public static final String META_PATH_ADMOB_BANNER_NATIVE_EXPRESS_HTML_10_2_0 = "mHtml";
    /**
     * Each 11_6_0 path is its 10_2_0 path with "mCreative/" in front: the same field, one object
     * deeper.
     */
    public static final String META_PATH_ADMOB_BANNER_NATIVE_EXPRESS_HTML_11_6_0 = "mCreative/mHtml";
    public static final String META_PATH_ADMOB_INTERSTITIAL_HTML_10_2_0 = "mHtml";
    public static final String META_PATH_ADMOB_INTERSTITIAL_HTML_11_6_0 = "mCreative/mHtml";
    public static final String META_PATH_ADMOB_NATIVE_APP_INSTALL_JSON_10_2_0 = "mJson";
    public static final String META_PATH_ADMOB_NATIVE_APP_INSTALL_JSON_11_6_0 = "mCreative/mJson";
    public static final String META_PATH_ADMOB_NATIVE_CONTENT_JSON_10_2_0 = "mJson";
    public static final String META_PATH_ADMOB_NATIVE_CONTENT_JSON_11_6_0 = "mCreative/mJson";
    public static final String META_PATH_ADMOB_NATIVE_FIELD_APP_ID = "app_id";
    public static final String META_PATH_ADMOB_NATIVE_FIELD_CLICK = "click_url";

    /**
     * The creative's slot JSON, an array whose first entry describes the ad.
     */
    public static final String META_PATTERN_ADMOB_HTML_AD_SLOT = "ad_slot\\s*=\\s*(\\[.*?\\])\\s*;";
    /**
     * The AD_SLOT pattern captures the bracketed array in group 1. Its lazy .*? stops at the first
     * "]" followed by optional spaces and ";", so ad_slot = [{"click":"c","images":["i"]}]; yields
     * the whole array, and this path then gives "c".
     */
    public static final String META_PATH_ADMOB_HTML_AD_SLOT_CLICK = "0/click";
    /**
     * IMAGE_0 reads the first item of the entry's images array and IMAGE_1 the entry's image key;
     * in the example above, IMAGE_0 gives "i".
     */
    public static final String META_PATH_ADMOB_HTML_AD_SLOT_IMAGE_0 = "0/images/0";
    public static final String META_PATH_ADMOB_HTML_AD_SLOT_IMAGE_1 = "0/image";
    public static final String META_PATH_ADMOB_HTML_AD_SLOT_TITLE = "0/title";
    public static final String META_PATH_ADMOB_HTML_AD_SLOT_TEXT = "0/text";
    public static final String META_PATH_ADMOB_HTML_AD_SLOT_CTA = "0/cta";
    /**
     * Without slot JSON: the click and image URLs of the creative's markup, and the store page
     * that a click URL leads to.
     */
    public static final String META_PATTERN_ADMOB_HTML_CLICK = "data-click=\"([^\"]+)\"";
    /**
     * In each pattern, group 1 is the quoted value up to the next double quote. The IMAGE pattern
     * matches only when src is the first attribute right after "<img ".
     */
    public static final String META_PATTERN_ADMOB_HTML_IMAGE = "<img src=\"([^\"]+)\"";
    /**
     * Captures everything after "adurl=" up to the next "&" or double quote, with no URL decoding:
     * "&adurl=store%2Fapp&x=1" gives "store%2Fapp".
     */
    public static final String META_PATTERN_ADMOB_HTML_PKG = "adurl=([^&\"]+)";
}
