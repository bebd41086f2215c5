/*
 * Uses a LoopMe interstitial as a rewarded video. load wraps the caller's listener with a
 * TimeoutHelper and a unit logger, stores it in mListener, checks for the LoopMe library and
 * requests the ad. The SDK callbacks for load, failure, show, hide, click and expiry map onto the
 * listener, and reaching the end of the video grants a reward. show plays the ad only when load
 * has stored it and the SDK reports it ready. Both destroy overloads release the same
 * interstitial, and pause and resume do nothing.
 */
package com.lorratec.ad.loopme;

import android.content.Context;

import com.loopme.LoopMeInterstitial;
import com.loopme.common.LoopMeError;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdRewardedVideo;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdRewardedVideoLoopme extends AdRewardedVideo {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdRewardedVideoLoopme);

    @Override
    public void load(Context context, Map<String, Object> params, final AdListener<AdRewardedVideo> _listener) {
        mUnit = AdUtil.getUnit(params);
        TimeoutHelper helper = new TimeoutHelper();
        // Every event, the reward included, is sent to this combined listener, not to _listener
        // directly.
        final AdListener<AdRewardedVideo> listener = new AdListeners<>(helper, AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this), _listener);
        helper.init(this, AdUtil.getUnitTimeout(params), listener, log);
        // Kept before the library check, so show has a listener even when load returned early.
        mListener = listener;

        if (!AdUtil.checkLoopmeLibrary()) {
            // On a missing library, failure is posted with code 6 and mAd is never set, so show
            // and both destroy methods do nothing.
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        String unit = AdUtil.getUnitAdId(params);

        final LoopMeInterstitial ad = LoopMeInterstitial.getInstance(unit, context);

        ad.setListener(new LoopMeInterstitial.Listener() {
            @Override
            public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial) {
                listener.onLoaded(AdRewardedVideoLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialLoadFail(LoopMeInterstitial loopMeInterstitial, LoopMeError error) {
                // The SDK error's message becomes the failure text, with code 2.
                listener.onFailed(AdRewardedVideoLoopme.this, 2, error.getMessage(), null);
            }

            @Override
            public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial) {
                listener.onImpression(AdRewardedVideoLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialHide(LoopMeInterstitial loopMeInterstitial) {
                // Hide and expiry both map to onDismissed, so a dismissal alone does not tell
                // whether the video was watched.
                listener.onDismissed(AdRewardedVideoLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialClicked(LoopMeInterstitial loopMeInterstitial) {
                listener.onClicked(AdRewardedVideoLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialExpired(LoopMeInterstitial loopMeInterstitial) {
                // Expiry is reported as dismissed and is unrelated to the reward.
                listener.onDismissed(AdRewardedVideoLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial loopMeInterstitial) {
                // The reward is tied to reaching the end of the video. The anonymous Reward
                // overrides nothing, so no amount or type is passed.
                listener.onRewarded(AdRewardedVideoLoopme.this, new AdListener.Reward() {});
            }

            @Override
            public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial loopMeInterstitial) {

            }

            @Override
            public void onLoopMeInterstitialVideoDidReachFirstQuartile(LoopMeInterstitial loopMeInterstitial) {

            }

            @Override
            public void onLoopMeInterstitialVideoDidReachMidpoint(LoopMeInterstitial loopMeInterstitial) {

            }

            @Override
            public void onLoopMeInterstitialVideoDidReachThirdQuartile(LoopMeInterstitial loopMeInterstitial) {

            }
        });

        ad.load();
        // onLoad is reported once the request is sent; whether it succeeded is known only from the
        // load callbacks.
        listener.onLoad(AdRewardedVideoLoopme.this);
        helper.start();

        // Stored last, so show stays a no-op until the request has been made.
        mAd = ad;
    }

    @Override
    public void show() {
        LoopMeInterstitial ad = mAd;
        AdListener<AdRewardedVideo> listener = mListener;
        // Nothing happens, and nothing is reported, when the ad is absent or not yet ready.
        if (ad != null && ad.isReady()) {
            ad.show();
            // onShown is posted through sHandler after the show call. onImpression comes
            // separately, from the SDK's show callback.
            AdUtil.postOnShown(sHandler, listener, this);
        }
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void destroy(Context context) {
        // The context is ignored; this does the same as the destroy overload with no arguments.
        if (mAd != null) mAd.destroy();
    }

    @Override
    public void destroy() {
        if (mAd != null) mAd.destroy();
    }

    private LoopMeInterstitial mAd;
    private AdListener<AdRewardedVideo> mListener;
}
