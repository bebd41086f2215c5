/*
 * Loads a MoPub banner whose MoPubView is itself the ad view. load wraps the caller's listener
 * with a TimeoutHelper and a unit logger, checks for the MoPub library, then creates and
 * configures the view, requests the ad and registers it with bindOnShown. MoPub's expand and
 * collapse callbacks are reported as shown and dismissed. getView returns the view stored in mAd,
 * pause and resume do nothing, and destroy tears down that view.
 */
package com.lorratec.ad.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.lorratec.ad.AdBanner;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdBannerMopub extends AdBanner {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdBannerMopub);

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<AdBanner> _listener) {
        mUnit = AdUtil.getUnit(params);
        TimeoutHelper helper = new TimeoutHelper();
        // All banner events below go through this combined listener rather than _listener.
        AdListener<AdBanner> listener = new AdListeners<>(helper, AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this), _listener);
        helper.init(this, AdUtil.getUnitTimeout(params), listener, log);

        if (!AdUtil.checkMopubLibrary()) {
            // Without the library, failure is posted with code 6 and no view is made, so getView
            // returns null.
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        String unit = AdUtil.getUnitAdId(params);
        boolean destroyOnDetach = AdUtil.getDestroyOnDetach(params);
        MoPubView view = new MoPubView(context);
        view.setAdUnitId(unit);
        view.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                listener.onLoaded(AdBannerMopub.this);
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                // The error code's string form is the failure text, with code 2 and no detail.
                listener.onFailed(AdBannerMopub.this, 2, moPubErrorCode.toString(), null);
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                listener.onClicked(AdBannerMopub.this);
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
                // Expand is reported as shown and collapse as dismissed. This listener has no other
                // show event.
                listener.onShown(AdBannerMopub.this);
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
                // Collapse is the only source of onDismissed for this banner.
                listener.onDismissed(AdBannerMopub.this);
            }
        });

        boolean isTest = AdUtil.getMopubTestMode(params);
        // Testing is switched on only when the flag is true; otherwise the view keeps its own
        // default.
        if (isTest) {
            view.setTesting(isTest);
        }

        view.loadAd();
        // onLoad follows the loadAd request immediately. Completion comes through onBannerLoaded
        // or onBannerFailed, and the helper starts afterwards.
        listener.onLoad(AdBannerMopub.this);
        helper.start();

        // Unlike the LoopMe banner, no attach listener is passed, because the MoPub view needs no
        // show call.
        AdUtil.bindOnShown(log, sHandler, view, this, listener, destroyOnDetach);

        mAd = view;
    }

    @Override
    public View getView() {
        return mAd;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        ViewGroup ad = mAd;
        // instanceof is false for null, so destroy is a no-op before a view exists.
        if (ad instanceof MoPubView) {
            ((MoPubView) ad).destroy();
        }
    }

    private ViewGroup mAd;
}
