/*
 * Loads an AdCel banner into a container view and reports the outcome to the caller's listener.
 * That listener is wrapped with a per-unit timeout and a unit logger, so every event passes
 * through both. load builds the container, hooks its events, requests an ad and starts the
 * timeout. After a successful load the container is the ad's view and receives pause, resume and
 * destroy.
 */
package com.lorratec.ad.adcel;

import android.content.Context;
import android.view.View;

import co.adcel.adbanner.BannerAdContainer;
import co.adcel.adbanner.BannerListener;

import com.lorratec.ad.AdBanner;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdBannerAdcel extends AdBanner {

    // ------------------------------------------------------------------------------------------

    private final static Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdBannerAdcel);

    // ------------------------------------------------------------------------------------------

    private BannerAdContainer mAd;

    // ------------------------------------------------------------------------------------------

    public AdBannerAdcel() {
    }

    @Override
    public void load(Context context, Map<String, Object> options, AdListener<AdBanner> listener) {
        mUnit = AdUtil.getUnit(options);
        TimeoutHelper<AdBanner> timeout = new TimeoutHelper<>();
        AdLogger unitLogger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(options), this);
        listener = new AdListeners<>(timeout, unitLogger, listener);
        // A final copy is needed because the anonymous BannerListener below captures it. That
        // listener gets the wrapped chain, not the caller's raw listener.
        final AdListener<AdBanner> fi_listener = listener;
        // The timeout is tied to this ad and to the wrapped listener, and its duration is read
        // from the unit options.
        timeout.init(this, AdUtil.getUnitTimeout(options), listener, log);
        if (AdUtil.checkAdcelLibrary() == false) {
            // If the AdCel library check fails, a failure with code 6 and library_not_exist as
            // both messages is posted through sHandler. No container is created, so mAd stays
            // null.
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
        } else {
            BannerAdContainer ad = new BannerAdContainer(context);
            // Container events are forwarded: loaded, failed (code 1), clicked, shown as an
            // impression, closed as dismissed. onLoad is reported straight after the request.
            ad.setBannerListener(new BannerListener() {
                @Override public void onBannerLoad() { fi_listener.onLoaded(AdBannerAdcel.this); }
                @Override public void onBannerFailedToLoad(String error) { fi_listener.onFailed(AdBannerAdcel.this, 1, error, error); }
                @Override public void onBannerClicked() { fi_listener.onClicked(AdBannerAdcel.this); }
                @Override public void onBannerShow() { fi_listener.onImpression(AdBannerAdcel.this); }
                @Override public void onBannerClose() { fi_listener.onDismissed(AdBannerAdcel.this); }
            });
            // The ad is requested before onLoad is reported and before the timeout starts.
            ad.loadNextAd();
            listener.onLoad(this);
            timeout.start();
            // Ties the container's shown state to this ad and the wrapped listener through
            // sHandler. Whether the ad is destroyed when the view detaches is read from the same
            // options map.
            AdUtil.bindOnShown(log, sHandler, ad, this, listener, AdUtil.getDestroyOnDetach(options));
            // This is set only on the success path, so until a load gets here getView returns null
            // and pause, resume and destroy do nothing.
            mAd = ad;
        }
    }

    @Override
    public View getView() {
        return mAd;
    }

    @Override
    public void pause() {
        if (mAd != null) mAd.pause();
    }

    @Override
    public void resume() {
        if (mAd != null) mAd.resume();
    }

    @Override
    public void destroy() {
        if (mAd != null) mAd.destroy();
    }

    // ------------------------------------------------------------------------------------------

}
