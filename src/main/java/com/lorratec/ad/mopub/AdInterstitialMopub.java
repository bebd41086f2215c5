/*
 * Loads a MoPub interstitial and shows it on request. load wraps the caller's listener with a
 * TimeoutHelper and a unit logger, and keeps it in mListener. It then requires the MoPub library
 * and an Activity context, failing early without either. Otherwise it creates the interstitial,
 * maps its callbacks onto the listener, optionally turns on test mode and requests the ad. show
 * plays the stored ad only when MoPub reports it ready, and destroy releases it.
 */
package com.lorratec.ad.mopub;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdInterstitialMopub extends AdInterstitial {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdInterstitialMopub);

    @Override
    public void load(Context context, Map<String, Object> params, final AdListener<AdInterstitial> _listener) {
        mUnit = AdUtil.getUnit(params);
        TimeoutHelper helper = new TimeoutHelper();
        // Each interstitial event below is forwarded to this combined listener, never to _listener
        // directly.
        final AdListener<AdInterstitial> listener = new AdListeners<>(helper, AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this), _listener);
        helper.init(this, AdUtil.getUnitTimeout(params), listener, log);
        // Set first, so show uses the same listener even if load stops at one of the checks below.
        mListener = listener;

        if (!AdUtil.checkMopubLibrary()) {
            // The library check runs before the Activity check, so a missing library is reported
            // with code 6 whatever the context is.
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        String unit = AdUtil.getUnitAdId(params);

        // MoPubInterstitial is built from an Activity. Any other Context, for example an
        // application context, is reported as failure code 2, and mAd stays null.
        if (!(context instanceof Activity)) {
            AdUtil.postOnFailed(sHandler, listener, this, 2, "context not a activity!", null);
            return;
        }
        Activity activity = (Activity) context;

        final MoPubInterstitial ad = new MoPubInterstitial(activity, unit);

        ad.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                listener.onLoaded(AdInterstitialMopub.this);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                // The error code's string form is used as the failure text, with code 2.
                listener.onFailed(AdInterstitialMopub.this, 2, moPubErrorCode.toString(), null);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                // The impression comes from MoPub's shown callback, separately from the onShown
                // that show posts.
                listener.onImpression(AdInterstitialMopub.this);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                listener.onClicked(AdInterstitialMopub.this);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                listener.onDismissed(AdInterstitialMopub.this);
            }
        });

        boolean isTest = AdUtil.getMopubTestMode(params);
        // Test mode is only ever turned on here; a false flag leaves the interstitial untouched.
        if (isTest) {
            ad.setTesting(isTest);
        }

        ad.load();
        // onLoad marks that the request went out; onInterstitialLoaded or onInterstitialFailed
        // reports the result.
        listener.onLoad(AdInterstitialMopub.this);
        helper.start();

        // Assigned last, so show does nothing until load has issued the request.
        mAd = ad;
    }

    @Override
    public void show() {
        MoPubInterstitial ad = mAd;
        AdListener<AdInterstitial> listener = mListener;
        // If the ad is null or not ready, show returns without showing anything or calling the
        // listener.
        if (ad != null && ad.isReady()) {
            ad.show();
            // onShown is posted through sHandler right after MoPub's show call.
            AdUtil.postOnShown(sHandler, listener, this);
        }
    }

    @Override
    public void destroy() {
        if (mAd != null) mAd.destroy();
    }

    private MoPubInterstitial mAd;
    private AdListener<AdInterstitial> mListener;
}
