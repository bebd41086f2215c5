/*
 * Loads several Appnext native ads with a single AppnextAPI request and exposes them as a list of
 * AdNativeAppnext objects that share that API. Each wrapped ad gets a listener that ignores its
 * own load events. It forwards bind, show, impression, dismiss, click, leave, reward and expiry
 * events to the list's listener, with the list as the source. The list reports onLoaded once every
 * wrapper is built, and destroy finishes the shared API, which the wrapped ads leave alone.
 */
package com.lorratec.ad.appnext;

import android.content.Context;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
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

public class AdNativeListAppnext extends AdNativeList {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeListAppnext);

    /**
     * This API is handed to every item as well; only this class finishes it.
     */
    private AppnextAPI mApi;

    public AdNativeListAppnext() {
    }

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<AdNativeList> l) {
        mUnit = AdUtil.getUnit(params);

        TimeoutHelper timeoutHelper = new TimeoutHelper();
        AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this);
        final AdListener<AdNativeList> listener = new AdListeners(timeoutHelper, logger, l);

        timeoutHelper.init(this, AdUtil.getUnitTimeout(params), listener, log);

        // Missing Appnext classes are reported as code 6 through sHandler, and no request is made.
        if (!AdUtil.checkAppnextLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        //get unique id
        String adUnitId = AdUtil.getUnitAdId(params);
        // The number of ads to request comes from the unit configuration.
        int count = AdUtil.getUnit(params).getCount();

        final AppnextAPI api = new AppnextAPI(context, adUnitId);

        //set listeners
        api.setAdListener(new AppnextAPI.AppnextAdListener() {

            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> ads) {
                // A null or empty result counts as no fill and is reported with code 1.
                if (ads != null && ads.size() > 0) {

                    List<AdNative> adNativeList = new ArrayList<>();
                    for (int i = 0; i < ads.size(); i++) {
                        AppnextAd ad = ads.get(i);
                        // Null entries are skipped, so the list can be shorter than the result;
                        // for example, three ads with one null give two items.
                        if (ad != null) {

                            // The wrapping constructor fills each item's meta, and the following
                            // load only installs the forwarding listener, because the item already
                            // has its ad and issues no second request.
                            AdNativeAppnext adNative = new AdNativeAppnext(params, api, ad);
                            adNative.load(context, params, new AdListener<AdNative>() {
                                // The item's own load lifecycle is ignored; the list reports its
                                // single onLoaded after the loop instead.
                                @Override
                                public void onLoad(AdNative ad) {

                                }

                                @Override
                                public void onLoaded(AdNative ad) {

                                }

                                @Override
                                public void onFailed(AdNative ad, int code, String message, Object data) {

                                }

                                @Override
                                public void onBind(AdNative ad) {
                                    // Item events are re-reported with the list as their source,
                                    // so the caller sees one ad object.
                                    listener.onBind(AdNativeListAppnext.this);
                                }

                                @Override
                                public void onShown(AdNative ad) {
                                    listener.onShown(AdNativeListAppnext.this);
                                }

                                @Override
                                public void onImpression(AdNative ad) {
                                    listener.onImpression(AdNativeListAppnext.this);
                                }

                                @Override
                                public void onDismissed(AdNative ad) {
                                    listener.onDismissed(AdNativeListAppnext.this);
                                }

                                @Override
                                public void onClicked(AdNative ad) {
                                    listener.onClicked(AdNativeListAppnext.this);
                                }

                                @Override
                                public void onLeave(AdNative ad) {
                                    listener.onLeave(AdNativeListAppnext.this);
                                }

                                @Override
                                public void onRewarded(AdNative ad, Reward reward) {
                                    listener.onRewarded(AdNativeListAppnext.this, reward);
                                }

                                @Override
                                public void onExpired(AdNative ad) {
                                    listener.onExpired(AdNativeListAppnext.this);
                                }
                            });
                            adNativeList.add(adNative);
                        }
                    }
                    // The list is replaced as a whole before onLoaded, so the listener already
                    // sees the new items.
                    mAdNativeList = adNativeList;
                    listener.onLoaded(AdNativeListAppnext.this);
                } else {
                    listener.onFailed(AdNativeListAppnext.this, 1, protoConstants.NoFill, protoConstants.NoFill);
                }
            }

            @Override
            public void onError(String error) {
                listener.onFailed(AdNativeListAppnext.this, 1, error, error);
            }
        });

        // onLoad is reported and the timeout started only after this request is issued.
        api.loadAds(new AppnextAdRequest().setCount(count));

        listener.onLoad(this);
        timeoutHelper.start();

        mApi = api;
    }

    @Override
    public void destroy() {
        // Finishing here releases the API shared by all items; the items themselves skip finishing
        // because they were built as external.
        if (mApi != null) {
            mApi.finish();
        }
    }
}
