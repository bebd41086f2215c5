/*
 * Wraps an AppLovin banner view as an AdBanner: load builds the view, routes its load, display and
 * click callbacks into a listener wrapper that also carries a timeout, starts the request, and
 * keeps the view for getView and the lifecycle calls. The wrapper combines a TimeoutHelper, an
 * extra logger and the caller's listener. The timeout starts only after the request is issued and
 * onLoad is reported. pause, resume and destroy do nothing until load has stored a view.
 */
package com.lorratec.ad.applovin;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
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

public class AdBannerApplovin extends AdBanner {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdBannerApplovin);

    private AppLovinAdView mAd;

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<AdBanner> l) {
        // The unit is stored before the library check, so it is set even when load returns early.
        mUnit = AdUtil.getUnit(params);

        TimeoutHelper timeoutHelper = new TimeoutHelper();
        AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this);
        final AdListener<AdBanner> listener = new AdListeners(timeoutHelper, logger, l);

        // The helper is bound to this ad, the unit's timeout and the wrapped listener here, but it
        // is not started until after loadNextAd, so an early library failure never arms it.
        timeoutHelper.init(this, AdUtil.getUnitTimeout(params), listener, log);

        // When the AppLovin classes are absent, failure code 6 is posted through sHandler and load
        // returns without creating a view or starting the timeout.
        if (!AdUtil.checkApplovinLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        //get unique id
        AdUtil.getUnitAdId(params);
        final AppLovinAdView ad = new AppLovinAdView(AppLovinAdSize.BANNER, context);

        //set listeners
        ad.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                listener.onLoaded(AdBannerApplovin.this);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // SDK load errors are reported as code 1, with the numeric error code as both the
                // message text and the data.
                listener.onFailed(AdBannerApplovin.this, 1, String.valueOf(errorCode), errorCode);
            }
        });

        ad.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                listener.onImpression(AdBannerApplovin.this);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                listener.onDismissed(AdBannerApplovin.this);
            }
        });

        ad.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                listener.onClicked(AdBannerApplovin.this);
            }
        });

        ad.loadNextAd();

        // onLoad is reported only after the request has been issued, and the timeout is started
        // right after it.
        listener.onLoad(this);
        timeoutHelper.start();

        // Shown reporting is attached to the view itself, and the destroy-on-detach flag from
        // params is passed along with it.
        AdUtil.bindOnShown(log, sHandler, ad, this, listener, AdUtil.getDestroyOnDetach(params));

        // mAd is assigned last, so getView returns null and the lifecycle methods are no-ops until
        // load gets this far.
        mAd = ad;

    }

    @Override
    public View getView() {
        return mAd;
    }

    @Override
    public void pause() {
        if (mAd != null) {
            mAd.pause();
        }
    }

    @Override
    public void resume() {
        if (mAd != null) {
            mAd.resume();
        }
    }

    @Override
    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
        }
    }
}
