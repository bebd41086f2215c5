/*
 * Loads an AdMob interstitial for one ad unit and maps its SDK events onto this library's listener
 * chain. load wraps the caller's listener with timeout and logging, keeps it in mListener for
 * show, starts the request and the timeout, and stores the ad in mAd. show displays the ad only
 * once it has loaded.
 */
package com.lorratec.ad.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;
import com.lorratec.util.StringUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdInterstitialAdmob extends AdInterstitial {

    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdInterstitialAdmob);

    private InterstitialAd mAd;
    /**
     * Kept because show runs outside load and must report the shown event to the same wrapped
     * listener.
     */
    private AdListener<AdInterstitial> mListener;

    @Override
    public void load(Context c, Map<String, Object> att, AdListener<AdInterstitial> originListener) {
        mUnit = AdUtil.getUnit(att);
        AdLogger logger = AdUtil.getLogger(att);

        TimeoutHelper timeout = new TimeoutHelper<>();
        AdLogger extraLogger = AdUtil.createAdUnitExtraLogger(logger, this);
        final AdListener<AdInterstitial> listener = new AdListeners(timeout, extraLogger, originListener);
        timeout.init(this, AdUtil.getUnitTimeout(att), listener, log);
        mListener = listener;

        // Without the AdMob library, failure code 6 is posted and mAd stays null, so show does
        // nothing.
        if (!AdUtil.checkAdmobLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist,
                    protoConstants.library_not_exist);
            return;
        }

        String adid = AdUtil.getUnitAdId(att);
        InterstitialAd interstitialAd = new InterstitialAd(c);
        interstitialAd.setAdUnitId(adid);

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                mMeta = AdAdmobHelper.getInterstitialMeta(mAd);
                AdUtil.logMeta(extraLogger, protoConstants.ad + "_" + AdUtil.adShortInfo(AdInterstitialAdmob.this), mMeta);
                listener.onLoaded(AdInterstitialAdmob.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onFailed(AdInterstitialAdmob.this, 1, AdAdmobHelper.toErrorString(errorCode), errorCode);
            }

            @Override
            public void onAdOpened() {
                // For interstitials an opened event counts as an impression, while the banner
                // counts it as a click.
                listener.onImpression(AdInterstitialAdmob.this);
            }

            @Override
            public void onAdClosed() {
                listener.onDismissed(AdInterstitialAdmob.this);
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app is reported as a click, then as leave, in that order.
                listener.onClicked(AdInterstitialAdmob.this);
                listener.onLeave(AdInterstitialAdmob.this);
            }
        });

        AdRequest.Builder builder = new AdRequest.Builder();
        String testDevice = AdUtil.getAdmobTestDevice(att);
        if (!StringUtil.isEmpty(testDevice)) {
            builder.addTestDevice(testDevice);
        }
        interstitialAd.loadAd(builder.build());

        listener.onLoad(this);
        timeout.start();

        mAd = interstitialAd;
    }

    @Override
    public void show() {
        // Does nothing before loading completes or after a failure; the shown event is posted only
        // after the SDK ad's show has been called.
        if (mAd != null && mAd.isLoaded()) {
            mAd.show();
            AdUtil.postOnShown(sHandler, mListener, this);
        }
    }

    @Override
    public void destroy() {
        // InterstitialAd don't have destroy method
    }
}
