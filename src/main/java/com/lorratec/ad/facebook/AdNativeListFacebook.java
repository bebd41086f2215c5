/*
 * Loads several Facebook native ads with one NativeAdsManager request and exposes them as a list
 * of AdNativeFacebook items. load runs the same install and library checks as the single-ad
 * loader, then creates the manager with the unit's count and starts it. When the ads arrive, each
 * one is wrapped with the loaded-ad constructor and given a listener that forwards its display and
 * interaction events to the list's listener, reported as coming from the list. The list then
 * reports onLoaded once for the whole batch.
 */
package com.lorratec.ad.facebook;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdNativeList;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdNativeListFacebook extends AdNativeList {

    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeListFacebook);

    /**
     * Assigned only after the request starts; onAdsLoaded takes the ads from this field.
     */
    private NativeAdsManager mAd;

    public AdNativeListFacebook() {
        super();
    }

    @Override
    public void load(Context context, Map<String, Object> param, AdListener<AdNativeList> listener) {
        mUnit = AdUtil.getUnit(param);

        // timeout
        TimeoutHelper<AdNativeList> timeout = new TimeoutHelper<>();
        AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(param), this);
        listener = new AdListeners<>(timeout, logger, listener);
        timeout.init(this, AdUtil.getUnitTimeout(param), listener, log);

        // app install
        if (AdUtil.getSettingFacebookCheckApp(param) && !AdFacebookHelper.isFacebookInstalled(context)) {
            AdUtil.postOnFailed(sHandler, listener, this, 9, protoConstants.app_not_exist, protoConstants.app_not_exist);
        }
        // library
        else if (!AdUtil.checkFacebookLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
        }
        // run
        else {
            final AdListener<AdNativeList> fi_listener = listener;
            String id = AdUtil.getUnitAdId(param);
            // The unit's count sets how many ads the manager is asked for; the loop below runs to
            // getUniqueNativeAdCount instead of this number.
            int count = AdUtil.getUnit(param).getCount();
            NativeAdsManager ad = new NativeAdsManager(context, id, count);
            final Map<String, Object> fi_param = param;
            ad.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdError(AdError error) {
                    // Unlike the single-ad loader, the AdError is not passed on; the extra value
                    // is null.
                    fi_listener.onFailed(AdNativeListFacebook.this, 1, error.getErrorMessage(), null);
                }

                @Override
                public void onAdsLoaded() {
                    List<AdNative> list = new ArrayList<>();
                    // Each pass takes the next ad from the manager, and null results are skipped,
                    // so the list can hold fewer items than the unique count.
                    for (int i = 0; i < ad.getUniqueNativeAdCount(); i++) {
                        NativeAd nativeAd = mAd.nextNativeAd();
                        if(nativeAd != null) {
                            AdNativeFacebook adNative = new AdNativeFacebook(fi_param, nativeAd);
                            // forward the single ad's events to the list listener
                            adNative.load(context, fi_param, new AdListener<AdNative>() {
                                // Per-item load, loaded and failed events are dropped; the list
                                // reports its own onLoad and onLoaded instead.
                                @Override public void onLoad(AdNative object) {}
                                @Override public void onLoaded(AdNative object) {}
                                @Override public void onFailed(AdNative object, int code, String message, Object extra) {}

                                @Override public void onBind(AdNative object) {fi_listener.onBind(AdNativeListFacebook.this);}
                                @Override public void onShown(AdNative object) {fi_listener.onShown(AdNativeListFacebook.this);}
                                @Override public void onImpression(AdNative object) {fi_listener.onImpression(AdNativeListFacebook.this);}
                                @Override public void onDismissed(AdNative object) {fi_listener.onDismissed(AdNativeListFacebook.this);}
                                @Override public void onClicked(AdNative object) {fi_listener.onClicked(AdNativeListFacebook.this);}
                                @Override public void onLeave(AdNative object) {fi_listener.onLeave(AdNativeListFacebook.this);}
                                @Override public void onRewarded(AdNative object, AdListener.Reward item) {fi_listener.onRewarded(AdNativeListFacebook.this, item);}
                                @Override public void onExpired(AdNative object) {fi_listener.onExpired(AdNativeListFacebook.this);}
                            });

                            list.add(adNative);
                        }
                    }

                    // Replaces any earlier list before the listener is told the batch has loaded.
                    mAdNativeList = list;

                    // call back
                    fi_listener.onLoaded(AdNativeListFacebook.this);
                }
            });
            // The request starts before onLoad is sent and before the timeout starts.
            ad.loadAds();

            // ready
            fi_listener.onLoad(this);
            timeout.start();

            mAd = ad;
        }
    }

    @Override
    public void destroy() {
    }
}
