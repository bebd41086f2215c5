/*
 * Loads and shows a StartApp interstitial and reports its lifecycle to the caller's listener,
 * which is wrapped in AdListeners together with a timeout. load must run before show, because load
 * stores the wrapped listener in mListener and show's display callbacks report through it. Load
 * fails early, posted on sHandler, with code 6 when the StartApp library is missing and code 4
 * when AdStartappHelper has not been initialized. Otherwise load reports onLoad and starts the
 * timeout. The SDK's callbacks then map a received ad to onLoaded, a failure to onFailed with code
 * 1, and a completed video to onRewarded.
 */
package com.lorratec.ad.startapp;

import android.content.Context;

import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdInterstitialStartapp extends AdInterstitial {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdInterstitialStartapp);

    /**
     * Set only after the load request is issued, so show does nothing until a load gets that far.
     */
    private StartAppAd mAd;
    private AdListener<AdInterstitial> mListener;

    @Override
    public void load(Context context, Map<String, Object> extras, AdListener<AdInterstitial> listener) {
        // check ad
        mUnit = AdUtil.getUnit(extras);
        final TimeoutHelper timeoutHelper = new TimeoutHelper<>();
        final AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(extras), this);
        final AdListener<AdInterstitial> adListener = new AdListeners<>(timeoutHelper, logger, listener);
        // The timeout is configured before the library and init checks but started only at the end
        // of load, so neither early-failure path starts it.
        timeoutHelper.init(this, AdUtil.getUnitTimeout(extras), adListener, log);
        // Kept for show, so that display, click and dismiss events go through the same wrapper as
        // the load events.
        mListener = adListener;

        if (!AdUtil.checkStartappLibrary()) {
            AdUtil.postOnFailed(sHandler, adListener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        if (!AdStartappHelper.inited()) {
            AdUtil.postOnFailed(sHandler, adListener, this, 4, "not inited", "not inited");
            return;
        }

        // do load ad
        final StartAppAd api = new StartAppAd(context);
        // The subtype from extras picks the ad mode, and unknown values fall back to AUTOMATIC in
        // AdStartappHelper.toAdMode.
        api.loadAd(AdStartappHelper.toAdMode(AdUtil.getUnitSubType(extras)), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                adListener.onLoaded(AdInterstitialStartapp.this);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                adListener.onFailed(AdInterstitialStartapp.this, 1, "fail", "fail");
            }
        });
        api.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                // The reward carries no data, so an empty anonymous Reward is passed.
                adListener.onRewarded(AdInterstitialStartapp.this, new AdListener.Reward() {
                });
            }
        });
        // onLoad is reported only after the request and the video listener are set up, and then
        // the timeout clock starts.
        adListener.onLoad(this);
        timeoutHelper.start();
        mAd = api;
    }

    @Override
    public void show() {
        // If nothing is loaded or the ad is not ready, show returns without firing any callback.
        if (mAd != null && mAd.isReady()) {
            mAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    mListener.onDismissed(AdInterstitialStartapp.this);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    mListener.onImpression(AdInterstitialStartapp.this);
                }

                @Override
                public void adClicked(Ad ad) {
                    mListener.onClicked(AdInterstitialStartapp.this);
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // do nothing
                }
            });
            // onShown is posted right after showAd is called, whether or not adDisplayed fires
            // later; adNotDisplayed reports nothing.
            AdUtil.postOnShown(sHandler, mListener, this);
        }
    }

    @Override
    public void destroy() {

    }
}
