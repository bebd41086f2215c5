/*
 * Loads a LoopMe interstitial for one ad unit and shows it on request. load wraps the caller's
 * listener together with a TimeoutHelper and a unit logger, keeps the combined listener in
 * mListener, checks for the LoopMe library and then requests the ad. SDK callbacks are mapped onto
 * that listener, with both hide and expiry becoming onDismissed. show runs only after load has
 * stored the ad in mAd, and only when the SDK reports the ad as ready.
 */
package com.lorratec.ad.loopme;

import android.content.Context;

import com.loopme.LoopMeInterstitial;
import com.loopme.common.LoopMeError;
import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdInterstitialLoopme extends AdInterstitial {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdInterstitialLoopme);

    @Override
    public void load(Context context, Map<String, Object> params, final AdListener<AdInterstitial> _listener) {
        mUnit = AdUtil.getUnit(params);
        TimeoutHelper helper = new TimeoutHelper();
        // All SDK events below are forwarded to this combined listener rather than to _listener.
        final AdListener<AdInterstitial> listener = new AdListeners<>(helper, AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this), _listener);
        helper.init(this, AdUtil.getUnitTimeout(params), listener, log);
        // Stored before the library check, so show always has the same listener that load used.
        mListener = listener;

        if (!AdUtil.checkLoopmeLibrary()) {
            // On a missing library, failure is posted with code 6, mAd stays null, and show and
            // destroy become no-ops.
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        String unit = AdUtil.getUnitAdId(params);

        final LoopMeInterstitial ad = LoopMeInterstitial.getInstance(unit, context);
        ad.setListener(new LoopMeInterstitial.Listener() {
            @Override
            public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial) {
                listener.onLoaded(AdInterstitialLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialLoadFail(LoopMeInterstitial loopMeInterstitial, LoopMeError error) {
                // The SDK error's message is passed as the failure text, with code 2 and no
                // detail.
                listener.onFailed(AdInterstitialLoopme.this, 2, error.getMessage(), null);
            }

            @Override
            public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial) {
                listener.onImpression(AdInterstitialLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialHide(LoopMeInterstitial loopMeInterstitial) {
                // The hide and the expiry callback both report onDismissed, so the listener cannot
                // tell the two apart.
                listener.onDismissed(AdInterstitialLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialClicked(LoopMeInterstitial loopMeInterstitial) {
                listener.onClicked(AdInterstitialLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialExpired(LoopMeInterstitial loopMeInterstitial) {
                // Expiry is reported as dismissed, like the hide. Leave-app and video progress are
                // not passed on.
                listener.onDismissed(AdInterstitialLoopme.this);
            }

            @Override
            public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial loopMeInterstitial) {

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
        // onLoad marks that the request was sent, not that it finished. Success or failure arrives
        // through the callbacks above, and the helper starts afterwards.
        listener.onLoad(AdInterstitialLoopme.this);
        helper.start();

        // Set last, so show does nothing until load has issued the request.
        mAd = ad;
    }

    @Override
    public void show() {
        // Both fields are copied into locals first, so the null check and the calls below act on
        // the same pair.
        LoopMeInterstitial ad = mAd;
        AdListener<AdInterstitial> listener = mListener;
        // If the ad is missing or not ready, show returns silently and no callback is made.
        if (ad != null && ad.isReady()) {
            ad.show();
            // onShown is posted through sHandler right after the show call. The impression itself
            // comes separately, from onLoopMeInterstitialShow.
            AdUtil.postOnShown(sHandler, listener, this);
        }
    }

    @Override
    public void destroy() {
        if (mAd != null) mAd.destroy();
    }

    private LoopMeInterstitial mAd;
    private AdListener<AdInterstitial> mListener;
}
