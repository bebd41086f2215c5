/*
 * Loads a LoopMe banner unit as a video ad, wired the same way as the plain LoopMe banner but with
 * a larger default size. load combines a TimeoutHelper, a unit logger and the caller's listener,
 * and fails early with code 6 when the LoopMe library check fails. Otherwise it builds a sized
 * LoopMeBannerView, requests the ad, and calls show when that view is attached to a window. Load,
 * failure, show, click and expiry callbacks are mapped onto the combined listener. getView, pause,
 * resume and destroy operate on mAd, which is null until load reaches its end.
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

/**
 * Native video ad, shown through a LoopMe banner view like {@link AdBannerLoopme}.
 */
public class AdNativeVideoLoopme extends AdBanner {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeVideoLoopme);

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<AdBanner> _listener) {
        mUnit = AdUtil.getUnit(params);
        TimeoutHelper helper = new TimeoutHelper();
        // The caller's listener is reached only through this combined listener; every callback
        // below uses it.
        AdListener<AdBanner> listener = new AdListeners<>(helper, AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this), _listener);
        helper.init(this, AdUtil.getUnitTimeout(params), listener, log);

        if (!AdUtil.checkLoopmeLibrary()) {
            // With no library, the failure is posted through sHandler and the method returns
            // before any view exists, so getView keeps returning null.
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        String unit = AdUtil.getUnitAdId(params);
        // Read here but used only by bindOnShown, which decides what happens when the view is
        // detached.
        boolean destroyOnDetach = AdUtil.getDestroyOnDetach(params);
        String size = AdUtil.fetchSize(params);
        // When no parsable size is configured, parseSize returns null and the 320 by 250 default
        // below applies: 320 wide and 250 high, before the dip2px conversion.
        Point pt = AdUtil.parseSize(size);
        if (pt == null) {
            // default video size when none is configured
            pt = new Point(320, 250);
        }

        final LoopMeBanner ad = LoopMeBanner.getInstance(unit, context);

        ad.setListener(new LoopMeBanner.Listener() {
            @Override
            public void onLoopMeBannerLoadSucceeded(LoopMeBanner loopMeBanner) {
                listener.onLoaded(AdNativeVideoLoopme.this);
            }

            @Override
            public void onLoopMeBannerLoadFail(LoopMeBanner loopMeBanner, LoopMeError error) {
                // Failure uses code 2, with the SDK error's message as the text.
                listener.onFailed(AdNativeVideoLoopme.this, 2, error.getMessage(), null);
            }

            @Override
            public void onLoopMeBannerShow(LoopMeBanner loopMeBanner) {
                // An impression is reported only when the SDK fires its show callback, which
                // follows the show call made on attach.
                listener.onImpression(AdNativeVideoLoopme.this);
            }

            @Override
            public void onLoopMeBannerHide(LoopMeBanner loopMeBanner) {

            }

            @Override
            public void onLoopMeBannerClicked(LoopMeBanner loopMeBanner) {
                listener.onClicked(AdNativeVideoLoopme.this);
            }

            @Override
            public void onLoopMeBannerExpired(LoopMeBanner loopMeBanner) {
                // Expiry is reported as dismissed. Hide, leave-app, video progress and end card are
                // not passed on.
                listener.onDismissed(AdNativeVideoLoopme.this);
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

        // The view is bound before load is called, so the SDK has its target view when the request
        // starts.
        ad.bindView(new LoopMeBannerView(context, UIUtil.dip2px(context, pt.x), UIUtil.dip2px(context, pt.y)));

        // The order is: request, report onLoad, then start the helper. Completion is signalled
        // separately by onLoopMeBannerLoadSucceeded.
        ad.load();
        listener.onLoad(AdNativeVideoLoopme.this);
        helper.start();

        // the video is shown once its view is attached
        AdUtil.bindOnShown(log, sHandler, ad.getBannerView(), this, listener, destroyOnDetach, new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                // The attach hook is the only caller of show in this class, so the video never
                // starts until its view enters a window.
                ad.show();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // Assigned after the attach hook, so the lifecycle methods below never see a partly wired
        // banner.
        mAd = ad;
    }

    @Override
    public View getView() {
        // Returns the same view that was bound before load, or null when no banner was created.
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
        // destroy leaves mAd set, so pause, resume and getView still reach the destroyed banner.
        if (mAd != null) mAd.destroy();
    }

    private LoopMeBanner mAd;
}
