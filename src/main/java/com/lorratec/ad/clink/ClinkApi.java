/*
 * Talks to the Clink native-offer server and keeps its per-app state in one private preferences
 * file. loadNativeAds builds a request from app, device and network details, sends it as a GET to
 * the base URL, parses the JSON reply, and stores the server-assigned Clink uid for the next
 * request. The other helpers store a last response and its time per pubid, turn a response into a
 * status message, and pick one offer by strategy, skipping offers already used and apps already
 * installed.
 */
package com.lorratec.ad.clink;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import com.lorratec.ad.protocol.ClinkNativeOffer;
import com.lorratec.ad.protocol.ClinkNativeOfferRequest;
import com.lorratec.ad.protocol.ClinkNativeOfferResponse;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.util.AndroidUtil;
import com.lorratec.util.HttpUtil;
import com.lorratec.util.StringUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.ThriftUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClinkApi {
    private static final Logger log = LoggerFactory.getLogger(ClinkApi.class.getSimpleName());

    private static final String PREF_NAME = protoConstants.adsdk_clink;

    private static final String PREF_KEY_CLINK_UID = protoConstants.clink_uid;

    private static final String PREF_KEY_LAST_CLINK_NATIVE_OFFER_RESPONSE_TIME_PREFIX = protoConstants.last_clink_native_offer_response_time_;
    private static final String PREF_KEY_LAST_CLINK_NATIVE_OFFER_RESPONSE_PREFIX = protoConstants.last_clink_native_offer_response_;

    public static ClinkNativeOfferResponse loadNativeAds(Context context,
                                                         final String baseUrl,
                                                         final String uid,
                                                         final String appToken,
                                                         final int adCount) throws IOException, TException, JSONException {
        // This is 0 until the server has returned a uid once, and every later request sends the
        // stored value.
        long clinkUid = loadClinkUid(context);

        ClinkNativeOfferRequest request = new ClinkNativeOfferRequest();
        request.setApp_token(appToken);
        request.setApp_pkgname(context.getPackageName());
        request.setPubid(uid);
        request.setUid(clinkUid);
        request.setAd_count(adCount);
        // The same banner size is requested on every call.
        request.setBanner_size("1200x628");
        request.setDirect(0);

        request.setAndroid_id(AndroidUtil.getAndroidId(context));
        request.setImei(AndroidUtil.getImei(context));
        request.setImsi(AndroidUtil.getImsi(context));
        request.setGaid(AndroidUtil.getGoogleAdId(context));

        // Os
        request.setOs(protoConstants.android);
        request.setOs_sdk(Build.VERSION.SDK_INT);
        request.setOs_version(Build.VERSION.RELEASE);

        // Device
        request.setBrand(Build.BRAND);
        request.setDevice_model(URLEncoder.encode(Build.MODEL));
        request.setDevice_type(protoConstants.mobile);

        // Sd Card Mounted
        boolean sdCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        request.setSdcard(sdCardMounted ? 1 : 0);

        // System App
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The flag is 1 only when this host app has FLAG_SYSTEM set; a null info counts as not
        // system.
        boolean systemApp = (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        request.setSystem(systemApp ? 1 : 0);

        // Network
        String activeNetwork = AndroidUtil.getActiveNetworkName(context);
        // The flag is 1 only when the active network's name matches wifi, ignoring case; mobile or
        // no network gives 0.
        request.setNet(protoConstants.wifi.equalsIgnoreCase(activeNetwork) ? 1 : 0);

        JSONObject jRequest = new JSONObject();
        request.write(jRequest);

        // Request
        String url = StringUtil.joinUrl(baseUrl, jRequest);

        String response = HttpUtil.doGet(url, AndroidUtil.getUserAgentThreadSafely(context));

        ClinkNativeOfferResponse offerResponse = new ClinkNativeOfferResponse();
        // A reply that is not a JSON object throws JSONException, which AdNativeClink turns into
        // the failure message.
        offerResponse.read(new JSONObject(response));

        // Save Clink UID
        if (offerResponse != null && offerResponse.getUid() != clinkUid) {
            saveClinkUid(context, offerResponse.getUid());
        }

        return offerResponse;
    }

    // Last Clink Native Offer Response Time
    static long loadLastClinkNativeOfferResponseTime(Context context, String uid) {
        SharedPreferences sp = sp(context);
        // Keys are the prefix plus the pubid, so each pubid has its own cache. It returns 0 when
        // nothing was saved, which makes any cache look expired.
        return sp.getLong(PREF_KEY_LAST_CLINK_NATIVE_OFFER_RESPONSE_TIME_PREFIX + uid, 0);
    }

    static void saveLastClinkNativeOfferResponseTime(Context context, String uid, long time) {
        SharedPreferences sp = sp(context);
        sp.edit().putLong(PREF_KEY_LAST_CLINK_NATIVE_OFFER_RESPONSE_TIME_PREFIX + uid, time).apply();
    }


    // Last Clink Native Offer Response
    static ClinkNativeOfferResponse loadLastClinkNativeOfferResponse(Context context, String uid) {
        SharedPreferences sp = sp(context);
        // The response is stored through ThriftUtil under the same pubid key scheme.
        return ThriftUtil.loadFromPref(sp, PREF_KEY_LAST_CLINK_NATIVE_OFFER_RESPONSE_PREFIX + uid, ClinkNativeOfferResponse.class);
    }

    static void saveLastClinkNativeOfferResponse(Context context, String uid, ClinkNativeOfferResponse response) {
        SharedPreferences sp = sp(context);
        ThriftUtil.saveToPref(sp, PREF_KEY_LAST_CLINK_NATIVE_OFFER_RESPONSE_PREFIX + uid, response);
    }


    // Parse Message
    static String parseMessage(Context context, ClinkNativeOfferResponse response) {
        // Checks run in order: a missing response first, then a non-success status, which returns
        // the server's error info, then offers present or no fill.
        if (response == null) {
            return protoConstants.Unknown;
        }
        if (!protoConstants.success.equalsIgnoreCase(response.getStatus())) {
            return response.getErr_info();
        }
        if (response.getOffersSize() > 0) {
            return protoConstants.success;
        }
        return protoConstants.NoFill;
    }


    // Select Offer
    static ClinkNativeOffer selectNativeOffer(Context context, ClinkNativeOfferResponse response, String strategy) {
        if (response == null || response.getOffersSize() <= 0) {
            return null;
        }

        List<ClinkNativeOffer> validOffers = new ArrayList<>(response.getOffersSize());

        // With three offers where one has a use time and one app is installed, a single valid
        // offer remains.
        for (ClinkNativeOffer nativeOffer : response.getOffers()) {
            // Keep offers not yet used whose app is not installed
            if (nativeOffer != null
                    && nativeOffer.getTime_used() <= 0
                    && !AdNativeClink.isAppInstalled(context, nativeOffer.getPackage_name())) {
                validOffers.add(nativeOffer);
            }
        }

        int size = validOffers.size();

        if (size <= 0) {
            return null;
        }

        // Clink Native Cache Strategy
        ClinkNativeOffer pick;
        // The first strategy, and any unrecognised one, takes the earliest valid offer in server
        // order; the random strategy hands the choice to AdUtil.pick.
        if (protoConstants.STRATEGY_FIRST.equalsIgnoreCase(strategy)) {
            pick = validOffers.get(0);
        } else if (protoConstants.STRATEGY_RANDOM.equalsIgnoreCase(strategy)) {
            pick = AdUtil.pick(validOffers);
        } else {
            pick = validOffers.get(0);
        }
        return pick;
    }


    // Clink Uid
    private static void saveClinkUid(Context context, long clinkUid) {
        SharedPreferences sp = sp(context);
        sp.edit().putLong(PREF_KEY_CLINK_UID, clinkUid).apply();
    }

    private static long loadClinkUid(Context context) {
        SharedPreferences sp = sp(context);
        return sp.getLong(PREF_KEY_CLINK_UID, 0);
    }

    // Preference
    private static SharedPreferences sp(Context context) {
        // All state lives in one private preferences file whose name comes from a constant.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
