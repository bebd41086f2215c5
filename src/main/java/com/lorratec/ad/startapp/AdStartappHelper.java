/*
 * Keeps the process-wide StartApp SDK initialization state and maps numeric subtypes to SDK ad
 * modes. The ad classes check inited before any request and fail with code 4 when it is false.
 */
package com.lorratec.ad.startapp;

import android.content.Context;

import com.lorratec.ad.protocol.StartappSubType;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.util.StringUtil;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdStartappHelper {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdStartappHelper);
    private static boolean sInited = false;

    public static void init(Context context, String developerId, String appId, boolean returnAdsEnabled) {
        try {
            // Nothing happens when the app id is empty or the SDK is already initialized, so the
            // SDK is started at most once.
            if (!StringUtil.isEmpty(appId) && !sInited) {
                // The flag is set only if init returns normally. Any Throwable is swallowed and
                // leaves sInited false, so a later init call can try again.
                StartAppSDK.init(context, developerId, appId, returnAdsEnabled);
                sInited = true;
            }
        } catch (Throwable t) {
        }
    }


    public static boolean inited() {
        return sInited;
    }


    public static StartAppAd.AdMode toAdMode(int subType) {
        StartappSubType v = StartappSubType.findByValue(subType);

        // Any subtype without a matching entry, including unknown values, maps to AUTOMATIC, the
        // same as AUTOMATIC itself.
        return v == StartappSubType.AUTOMATIC ? StartAppAd.AdMode.AUTOMATIC :
                v == StartappSubType.FULLPAGE ? StartAppAd.AdMode.FULLPAGE :
                        v == StartappSubType.OFFERWALL ? StartAppAd.AdMode.OFFERWALL :
                                v == StartappSubType.REWARDED_VIDEO ? StartAppAd.AdMode.REWARDED_VIDEO :
                                        v == StartappSubType.VIDEO ? StartAppAd.AdMode.VIDEO :
                                                v == StartappSubType.OVERLAY ? StartAppAd.AdMode.OVERLAY :
                                                        StartAppAd.AdMode.AUTOMATIC;
    }
}
