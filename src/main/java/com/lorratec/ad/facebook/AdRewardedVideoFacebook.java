/*
 * Loads and shows a Facebook rewarded video through the shared AdRewardedVideo interface. load
 * checks only that the Facebook library is present, then creates a RewardedVideoAd, forwards its
 * SDK events to a listener wrapped with a timeout and a logger, starts the request and stores the
 * ad. show plays the ad once it reports loaded and then posts onShown through the same wrapped
 * listener.
 */
package com.lorratec.ad.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdRewardedVideo;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdRewardedVideoFacebook extends AdRewardedVideo {

    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdRewardedVideoFacebook);

    private RewardedVideoAd mAd;
    /**
     * The wrapped listener from load; show posts onShown to it.
     */
    private AdListener<AdRewardedVideo> mListener;

    public AdRewardedVideoFacebook() {
        super();
    }

    @Override
    public void load(Context context, Map<String, Object> param, AdListener<AdRewardedVideo> listener) {
        mUnit = AdUtil.getUnit(param);

        // timeout
        TimeoutHelper<AdRewardedVideo> timeout = new TimeoutHelper<>();
        AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(param), this);
        listener = new AdListeners<>(timeout, logger, listener);
        timeout.init(this, AdUtil.getUnitTimeout(param), listener, log);
        mListener = listener;

        // library
        if (!AdUtil.checkFacebookLibrary()) {
            // Failure is posted through sHandler and no ad is created, so a later show does
            // nothing.
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
        }
        // run
        else {
            final AdListener<AdRewardedVideo> fi_listener = listener;
            String id = AdUtil.getUnitAdId(param);
            RewardedVideoAd ad = new RewardedVideoAd(context, id);
            ad.setAdListener(new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // SDK errors are reported with code 1 and the AdError passed along as the
                    // extra value.
                    fi_listener.onFailed(AdRewardedVideoFacebook.this, 1, error.getErrorMessage(), error);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    fi_listener.onLoaded(AdRewardedVideoFacebook.this);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    fi_listener.onImpression(AdRewardedVideoFacebook.this);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    fi_listener.onClicked(AdRewardedVideoFacebook.this);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // A completed video is reported as an empty anonymous Reward.
                    fi_listener.onRewarded(AdRewardedVideoFacebook.this, new AdListener.Reward() {
                    });
                }

                @Override
                public void onRewardedVideoClosed() {
                    // Closing the video is reported to the listener as a dismissal.
                    fi_listener.onDismissed(AdRewardedVideoFacebook.this);
                }
            });
            // The request starts before onLoad is sent and before the timeout starts.
            ad.loadAd();

            // ready
            fi_listener.onLoad(this);
            timeout.start();

            // insert
            mAd = ad;
        }
    }

    @Override
    public void show() {
        // Does nothing when load failed, was never called, or the ad has not finished loading;
        // onShown is posted only after the ad's show call.
        if (mAd != null && mAd.isAdLoaded()) {
            mAd.show();

            AdUtil.postOnShown(sHandler, mListener, this);
        }
    }

    /**
     * Pause, resume and the Context form of destroy do nothing here; only destroy() releases the
     * ad.
     */
    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void destroy(Context context) {
    }

    @Override
    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
        }
    }
}
