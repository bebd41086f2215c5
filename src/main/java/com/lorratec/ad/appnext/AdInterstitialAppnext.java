/*
 * Wraps an Appnext interstitial as an AdInterstitial. load creates the Interstitial for the unit's
 * ad id and routes its callbacks through a timeout-aware listener wrapper, which is kept in
 * mListener. It then starts loading and arms the timeout. After the SDK reports a load, the eCPM
 * is fetched before onLoaded fires. show displays the ad only when the SDK says it is loaded, then
 * posts onShown through the stored listener.
 */
package com.lorratec.ad.appnext;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.ECPM;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnECPMLoaded;
import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdInterstitialAppnext extends AdInterstitial {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdInterstitialAppnext);

    /**
     * Kept because show receives no listener argument but still has to post onShown.
     */
    private AdListener<AdInterstitial> mListener;

    private Interstitial mAd;

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<AdInterstitial> l) {
        mUnit = AdUtil.getUnit(params);

        TimeoutHelper timeoutHelper = new TimeoutHelper();
        AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this);
        final AdListener<AdInterstitial> listener = new AdListeners(timeoutHelper, logger, l);

        timeoutHelper.init(this, AdUtil.getUnitTimeout(params), listener, log);

        // Stored before the library check, so it is set even when load fails early.
        mListener = listener;

        if (!AdUtil.checkAppnextLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        //get unique id
        String adUnitId = AdUtil.getUnitAdId(params);
        final Interstitial ad = new Interstitial(context, adUnitId);

        //set listeners
        ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                // onLoaded is held back until the eCPM lookup answers; both branches call
                // onLoaded, so a failed eCPM lookup never fails the load itself.
                ad.getECPM(new OnECPMLoaded() {
                    @Override
                    public void ecpm(ECPM ecpm) {
                        mMeta = AdUtil.createMeta();
                        // A fresh meta is made on each answer; for example an eCPM of 1.5 is
                        // stored as "1.5", while a null ECPM object leaves the eCPM null.
                        mMeta.setEcpm(ecpm != null ? Float.toString(ecpm.getEcpm()) : null);

                        listener.onLoaded(AdInterstitialAppnext.this);
                    }

                    @Override
                    public void error(String s) {
                        // On an eCPM error the meta is cleared to null rather than left with
                        // values from an earlier answer.
                        mMeta = null;
                        listener.onLoaded(AdInterstitialAppnext.this);

                    }
                });
            }
        });

        ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                // SDK errors become code 1, with the error string used as both message and data.
                listener.onFailed(AdInterstitialAppnext.this, 1, error, error);
            }
        });

        ad.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                listener.onImpression(AdInterstitialAppnext.this);
            }
        });

        ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onClicked(AdInterstitialAppnext.this);
            }
        });

        ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onDismissed(AdInterstitialAppnext.this);
            }
        });


        ad.loadAd();

        listener.onLoad(this);
        timeoutHelper.start();

        mAd = ad;

    }

    @Override
    public void show() {
        // show silently does nothing if load never created the ad or the SDK has not finished
        // loading it; no failure is reported in that case.
        if (mAd != null) {
            if (mAd.isAdLoaded()) {
                mAd.showAd();
                // onShown is posted right after showAd rather than from an SDK callback; the
                // impression arrives separately through adOpened.
                AdUtil.postOnShown(sHandler, mListener, this);
            }
        }
    }

    @Override
    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
        }
    }
}
