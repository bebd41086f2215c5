/*
 * Wraps an Appnext video ad as an AdRewardedVideo. load builds either a full-screen or a rewarded
 * Appnext video, forwards each Appnext callback to a listener wrapper that also carries the unit's
 * timeout, and starts the load. show later plays the ad only after Appnext reports it loaded, and
 * destroy releases it. The listener wrapper is kept in mListener so that show can report the shown
 * event after load has returned.
 */
package com.lorratec.ad.appnext;

import android.content.Context;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.fullscreen.Video;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdRewardedVideo;
import com.lorratec.ad.protocol.AppnextSubType;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdRewardedVideoAppnext extends AdRewardedVideo {

    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdRewardedVideoAppnext);

    /**
     * Listener wrapper built in load and used by show to post the shown event, so show must be
     * called after load.
     */
    private AdListener<AdRewardedVideo> mListener;
    /**
     * Set at the end of load and left null if the library check fails, in which case show returns
     * without doing anything.
     */
    private Video mAd;

    @Override
    public void load(final Context context, final Map<String, Object> params, final AdListener<AdRewardedVideo> listener) {
        mUnit = AdUtil.getUnit(params);

        final TimeoutHelper<AdRewardedVideo> timeoutHelper = new TimeoutHelper<>();
        AdLogger logger = AdUtil.getLogger(params);
        logger = AdUtil.createAdUnitExtraLogger(logger, this);

        // The caller's listener is wrapped with the timeout helper and logger, and every event
        // below goes through this wrapper rather than straight to the caller.
        final AdListeners<AdRewardedVideo> adListener = new AdListeners<>(timeoutHelper, logger, listener);
        timeoutHelper.init(this, AdUtil.getUnitTimeout(params), adListener, log);
        mListener = adListener;

        // Without the Appnext library the unit fails at once with code 6, before any timeout
        // starts or any ad object is created.
        if (!AdUtil.checkAppnextLibrary()) {
            AdUtil.postOnFailed(sHandler, adListener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        final String adId = AdUtil.getUnitAdId(params);

        Video ad;

        // Only the full-screen subtype value picks FullScreenVideo; any other value yields
        // RewardedVideo.
        if (AdUtil.getUnitSubType(params) == AppnextSubType.FULLSCREEN_VIDEO.getValue()) {
            ad = new FullScreenVideo(context, adId);
        } else {
            ad = new RewardedVideo(context, adId);
        }

        ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                adListener.onLoaded(AdRewardedVideoAppnext.this);
            }
        });
        ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                // Appnext's error string is used as both failure messages, with failure code 1.
                adListener.onFailed(AdRewardedVideoAppnext.this, 1, error, error);
            }
        });
        ad.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                // Opening the ad is reported as the impression.
                adListener.onImpression(AdRewardedVideoAppnext.this);
            }
        });
        ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                adListener.onClicked(AdRewardedVideoAppnext.this);
            }
        });
        ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                adListener.onDismissed(AdRewardedVideoAppnext.this);
            }
        });
        ad.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                // Reaching the end of the video counts as earning the reward, and the Reward
                // passed carries no data of its own.
                adListener.onRewarded(AdRewardedVideoAppnext.this, new AdListener.Reward() {
                });
            }
        });

        // The ad request is issued first, then the load event is reported and the timeout clock is
        // started.
        ad.loadAd();
        adListener.onLoad(this);
        timeoutHelper.start();

        mAd = ad;
    }

    @Override
    public void destroy(Context context) {
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void show() {
        // Returns silently when load never ran, when the library was missing, or when Appnext has
        // not finished loading.
        if (mAd == null || !mAd.isAdLoaded()) {
            return;
        }
        mAd.showAd();
        AdUtil.postOnShown(sHandler, mListener, this);
    }

    @Override
    public void destroy() {
        // Releases the Appnext ad; destroy(Context), pause and resume do nothing for this network.
        if (mAd != null) {
            mAd.destroy();
        }
    }
}
