/*
 * Serves AdCel interstitials, which the SDK holds itself under the "interstitial" key, so load
 * issues no request. It only checks whether one is already available and reports loaded or failed.
 * show checks again, then displays the ad and reports it shown, or reports it expired. show posts
 * to the listener stored by load.
 */
package com.lorratec.ad.adcel;

import android.content.Context;

import co.adcel.init.AdCel;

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

public class AdInterstitialAdcel extends AdInterstitial {

    // ------------------------------------------------------------------------------------------

    private final static Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdInterstitialAdcel);

    // ------------------------------------------------------------------------------------------

    private AdListener<AdInterstitial> mListener;

    // ------------------------------------------------------------------------------------------

    public AdInterstitialAdcel() {
    }

    @Override
    public void load(Context context, Map<String, Object> options, AdListener<AdInterstitial> listener) {
        mUnit = AdUtil.getUnit(options);
        TimeoutHelper<AdInterstitial> timeout = new TimeoutHelper<>();
        AdLogger unitLogger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(options), this);
        listener = new AdListeners<>(timeout, unitLogger, listener);
        timeout.init(this, AdUtil.getUnitTimeout(options), listener, log);
        // Kept for show, which posts its shown or expired event to this wrapped listener.
        mListener = listener;
        if (AdUtil.checkAdcelLibrary() == false) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
        } else {
            listener.onLoad(this);
            timeout.start();
            // Availability is read once here. When the SDK has nothing ready, a failure with code
            // 8 and "NotAvailable" is posted.
            if (AdCel.isAvailableAd("interstitial")) {
                AdUtil.postOnLoaded(sHandler, listener, this);
            } else {
                AdUtil.postOnFailed(sHandler, listener, this, 8, "NotAvailable", "NotAvailable");
            }
        }
    }

    @Override
    public void show() {
        // Availability is checked again because an ad that was available at load time may be gone
        // by the time show is called. In that case onExpired is posted and nothing is displayed.
        if (AdCel.isAvailableAd("interstitial")) {
            AdCel.showInterstitialAd("interstitial");
            AdUtil.postOnShown(sHandler, mListener, this);
        } else {
            AdUtil.postOnExpired(sHandler, mListener, this);
        }
    }

    @Override
    public void destroy() {
    }

    // ------------------------------------------------------------------------------------------

}
