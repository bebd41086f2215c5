/*
 * Loads a LoopMe banner for one ad unit and reports its progress through a combined listener. load
 * builds that listener from a new TimeoutHelper, a per-unit logger and the caller's listener, and
 * stops early when the LoopMe library check fails. Otherwise it sizes a LoopMeBannerView, requests
 * the ad, and calls show once the view is attached to a window. The SDK's load, failure, show,
 * click and expiry callbacks are mapped onto the combined listener. getView, pause, resume and
 * destroy act on the banner kept in mAd, which is set only at the end of a load that passed the
 * library check.
 */
package com.lorratec.ad.loopme;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.loopme.LoopMeBanner;
import com.loopme.LoopMeBannerView;
import com.loopme.common.LoopMeError;
import com.lorratec.ad.AdBanner;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;
import com.lorratec.util.UIUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdBannerLoopme extends AdBanner {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdBannerLoopme);

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<AdBanner> _listener) {
        mUnit = AdUtil.getUnit(params);
        TimeoutHelper helper = new TimeoutHelper();
        // Every event in this class goes to this combined listener, built from the helper, the
        // unit logger and the caller's listener; _listener itself is never called directly.
        AdListener<AdBanner> listener = new AdListeners<>(helper, AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this), _listener);
        helper.init(this, AdUtil.getUnitTimeout(params), listener, log);

        // When the library is missing, the failure is posted through sHandler with code 6, using
        // the same constant as message and detail. Nothing else is created, so mAd stays null and
        // the lifecycle methods below do nothing.
        if (!AdUtil.checkLoopmeLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        String unit = AdUtil.getUnitAdId(params);
        boolean destroyOnDetach = AdUtil.getDestroyOnDetach(params);
        String size = AdUtil.fetchSize(params);
        // A size that parseSize cannot turn into a Point comes back as null and falls to the
        // default below. x is used as the view width and y as the height.
        Point pt = AdUtil.parseSize(size);
        if (pt == null) {
            // default banner size when none is configured
            pt = new Point(320, 50);
        }

        final LoopMeBanner ad = LoopMeBanner.getInstance(unit, context);

        ad.setListener(new LoopMeBanner.Listener() {
            @Override
            public void onLoopMeBannerLoadSucceeded(LoopMeBanner loopMeBanner) {
                listener.onLoaded(AdBannerLoopme.this);
            }

            @Override
            public void onLoopMeBannerLoadFail(LoopMeBanner loopMeBanner, LoopMeError error) {
                // The SDK error's message becomes the failure text, always with code 2 and no
                // extra detail.
                listener.onFailed(AdBannerLoopme.this, 2, error.getMessage(), null);
            }

            @Override
            public void onLoopMeBannerShow(LoopMeBanner loopMeBanner) {
                listener.onImpression(AdBannerLoopme.this);
            }

            @Override
            public void onLoopMeBannerHide(LoopMeBanner loopMeBanner) {

            }

            @Override
            public void onLoopMeBannerClicked(LoopMeBanner loopMeBanner) {
                listener.onClicked(AdBannerLoopme.this);
            }

            @Override
            public void onLoopMeBannerExpired(LoopMeBanner loopMeBanner) {
                // Expiry is reported as dismissed. Hide, leave-app and video progress are not
                // passed on.
                listener.onDismissed(AdBannerLoopme.this);
            }

            @Override
            public void onLoopMeBannerVideoDidReachEnd(LoopMeBanner loopMeBanner) {

            }

            @Override
            public void onLoopMeBannerLeaveApp(LoopMeBanner loopMeBanner) {

            }

            @Override
            public void onLoopMeBannerVideoDidReachFirstQuartile(LoopMeBanner loopMeBanner) {

            }

            @Override
            public void onLoopMeBannerVideoDidReachMidpoint(LoopMeBanner loopMeBanner) {

            }

            @Override
            public void onLoopMeBannerVideoDidReachThirdQuartile(LoopMeBanner loopMeBanner) {

            }

            @Override
            public void onLoopMeBannerEndCardShow(LoopMeBanner loopMeBanner) {

            }
        });

        // Both sides pass through UIUtil.dip2px before the view is built, so the configured size
        // is not used as raw pixels.
        ad.bindView(new LoopMeBannerView(context, UIUtil.dip2px(context, pt.x), UIUtil.dip2px(context, pt.y)));

        // onLoad is reported as soon as the request is issued. The outcome arrives later through
        // the load succeeded or load fail callback, and the helper is started only after both
        // steps.
        ad.load();
        listener.onLoad(AdBannerLoopme.this);
        helper.start();

        // the banner is shown once its view is attached
        AdUtil.bindOnShown(log, sHandler, ad.getBannerView(), this, listener, destroyOnDetach, new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                // show is only called from here, so a banner that never reaches a window is never
                // asked to show.
                ad.show();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // Assigned only after the request and the attach hook are in place, so the lifecycle
        // methods see either no banner or a fully wired one.
        mAd = ad;
    }

    @Override
    public View getView() {
        // Returns null before load completes, or when the library check failed.
        return mAd != null ? mAd.getBannerView() : null;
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
        // The banner is not cleared after destroy, so getView still returns its view afterwards.
        if (mAd != null) mAd.destroy();
    }

    private LoopMeBanner mAd;
}
