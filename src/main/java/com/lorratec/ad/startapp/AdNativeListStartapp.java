/*
 * Requests several StartApp native ads in one call and exposes them as AdNativeStartapp wrappers
 * in mAdNativeList. All wrappers share the single StartAppNativeAd request object. Each wrapper
 * forwards its display events to the list's listener with the list itself as the source, so
 * callers see one ad object. The wrappers' own load events are dropped. The list reports onLoaded
 * once every non-null entry is wrapped, or onFailed with NoFill when the SDK returns none. The
 * early failures match the other StartApp classes: code 6 when the library is missing and code 4
 * when it is not initialized.
 */
package com.lorratec.ad.startapp;

import android.content.Context;

import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdNativeList;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdNativeListStartapp extends AdNativeList {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeListStartapp);

    private StartAppNativeAd mApi;

    @Override
    public void load(Context context, final Map<String, Object> extras, AdListener<AdNativeList> listener) {
        // check ad
        mUnit = AdUtil.getUnit(extras);
        final TimeoutHelper timeoutHelper = new TimeoutHelper<>();
        final AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(extras), this);
        final AdListener<AdNativeList> adListener = new AdListeners<>(timeoutHelper, logger, listener);
        // Timeout is configured here but only started after the request is issued, so the
        // early-failure paths never start it.
        timeoutHelper.init(this, AdUtil.getUnitTimeout(extras), adListener, log);

        if (!AdUtil.checkStartappLibrary()) {
            AdUtil.postOnFailed(sHandler, adListener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        if (!AdStartappHelper.inited()) {
            AdUtil.postOnFailed(sHandler, adListener, this, 4, "not inited", "not inited");
            return;
        }
        // do load ad
        final int count = AdUtil.getUnit(extras).getCount();

        // The context is captured for the callback, where the wrappers are built with it.
        final Context ctx = context;
        final StartAppNativeAd api = new StartAppNativeAd(context);
        // Automatic bitmap download is off because the wrappers load images from URLs with
        // ImageLoader when bound; the image sizes are passed as SDK size codes.
        api.loadAd(new NativeAdPreferences()
                .setAdsNumber(count)
                .setAutoBitmapDownload(false)
                .setPrimaryImageSize(4)
                .setSecondaryImageSize(2), new AdEventListener() {

            @Override
            public void onReceiveAd(final Ad receivedAd) {
                final List<NativeAdDetails> adList = api.getNativeAds();
                // A null or empty result list counts as no fill and is reported with code 1.
                if (adList != null && adList.size() > 0) {

                    List<AdNative> nativeAdList = new ArrayList<AdNative>();
                    for (int i = 0; i < adList.size(); i++) {
                        NativeAdDetails ad = adList.get(i);
                        // Null entries are skipped, so the wrapper list can be shorter than the
                        // SDK list. If every entry is null, onLoaded still fires with an empty
                        // list.
                        if (ad == null)
                            continue;
                        // The inner constructor throws on a null ad, so the check above keeps one
                        // bad entry from aborting the whole callback.
                        final AdNativeStartapp innerAd = new AdNativeStartapp(ctx, extras, api, ad);
                        // The ad is already present, so AdNativeStartapp.load skips its own
                        // request. Here it only installs this forwarding listener as the wrapper's
                        // mListener, which bind and clicks rely on.
                        innerAd.load(ctx, extras, new AdListener<AdNative>() {

                            // Load-phase events from the wrappers are ignored, because the list
                            // reports its own load result.
                            @Override
                            public void onLoad(AdNative ad) {
                            }

                            @Override
                            public void onLoaded(AdNative ad) {
                            }

                            @Override
                            public void onFailed(AdNative ad, int code, String errorText, Object errorBody) {
                            }

                            @Override
                            public void onBind(AdNative ad) {
                                // This and the handlers below re-report each wrapper event with
                                // the list as the source, so any of the wrapped ads triggers the
                                // list's callbacks.
                                adListener.onBind(AdNativeListStartapp.this);
                            }

                            @Override
                            public void onShown(AdNative ad) {
                                adListener.onShown(AdNativeListStartapp.this);
                            }

                            @Override
                            public void onImpression(AdNative ad) {
                                adListener.onImpression(AdNativeListStartapp.this);
                            }

                            @Override
                            public void onDismissed(AdNative ad) {
                                adListener.onDismissed(AdNativeListStartapp.this);
                            }

                            @Override
                            public void onClicked(AdNative ad) {
                                adListener.onClicked(AdNativeListStartapp.this);
                            }

                            @Override
                            public void onLeave(AdNative ad) {
                                adListener.onLeave(AdNativeListStartapp.this);
                            }

                            @Override
                            public void onRewarded(AdNative ad, AdListener.Reward reward) {
                                adListener.onRewarded(AdNativeListStartapp.this, reward);
                            }

                            @Override
                            public void onExpired(AdNative ad) {
                                adListener.onExpired(AdNativeListStartapp.this);
                            }
                        });
                        nativeAdList.add(innerAd);
                    }

                    // The list is assigned before onLoaded, so the listener can read the ads
                    // inside its callback.
                    mAdNativeList = nativeAdList;
                    adListener.onLoaded(AdNativeListStartapp.this);
                } else {

                    adListener.onFailed(AdNativeListStartapp.this, 1, protoConstants.NoFill, protoConstants.NoFill);
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad failedAd) {
                adListener.onFailed(AdNativeListStartapp.this, 1, "fail", "fail");
            }
        });
        // onLoad is reported after the request is issued, and then the timeout starts.
        adListener.onLoad(this);
        timeoutHelper.start();
        mApi = api;
    }

    @Override
    public void destroy() {

    }

}
