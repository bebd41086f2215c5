/*
 * Loads one ad from a waterfall of candidates, trying them one at a time until one loads or the
 * candidates run out. A single Runnable asks the generator for the next child ad and loads it.
 * When that child fails, the Runnable posts itself again to the shared handler. The first child to
 * load is kept in mAd, and its events are passed on as events of this AdFall. Other children are
 * destroyed, and of their events only clicks are forwarded. mAd is shared by every child callback
 * and by the placeholder listener, and once it is non-null no further attempt is posted.
 */
package com.lorratec.ad.multi;

import android.content.Context;
import android.util.Pair;

import com.lorratec.ad.Ad;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListenerBase;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdUnit;
import com.lorratec.ad.protocol.CacheType;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.apache.thrift.ThriftUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdFall implements AdMulti<AdFall> {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdFall);
    private Ad mAd = null;


    @Override
    public void load(final Context context, Map<String, Object> c, AdListener<AdFall> adListener) {
        // The helper must exist before the listener set and its own init, which both take it;
        // start is called only at the end of load.
        TimeoutHelper<AdFall> helper = new TimeoutHelper<>();
        final AdLogger logger = AdUtil.getLogger(c);
        final AdListeners<AdFall> listeners = new AdListeners<>(helper, logger, adListener);
        helper.init(this, AdUtil.getPlacementTimeout(c), listeners, log);
        final String placementId = AdUtil.getPlacementId(c);
        int cacheType = AdUtil.getCacheType(c);
        // Any cache type other than NONE counts as backup enabled; only with NONE is the
        // placeholder listener added.
        boolean enableBackup = !ThriftUtil.equal(cacheType, CacheType.NONE);
        if (!enableBackup) {
            // without caching, a failed fall leaves a placeholder ad behind
            listeners.add(new AdListenerBase<AdFall>() {
                @Override
                public void onFailed(AdFall ad, int errorCode, String message, Object arg) {
                    // The placeholder makes mAd non-null, so a child that finishes later is
                    // neither kept nor followed by another attempt, and ad() returns null because
                    // FallFail is not an AdUnit.
                    if (mAd == null) {
                        mAd = new FallFail();
                    }
                }
            });
        }
        final AdGenerator<Ad> adGenerator = AdGeneratorFactory.createAdFallGenerator(c);
        Runnable load = new Runnable() {
            @Override
            public void run() {
                // Each call to next consumes at least one tier, so reposting this same Runnable
                // walks down the waterfall; null means no tiers are left and the whole fall fails
                // with code 10.
                Pair<Ad, Map<String, Object>> pair = adGenerator.next();
                if (pair == null) {
                    listeners.onFailed(AdFall.this, 10, "fall end", null);
                } else {
                    final Ad next = pair.first;
                    Map<String, Object> unitParams = pair.second;
                    final Runnable retry = this;
                    if (next != null && unitParams != null) {
                        next.load(context, unitParams, new AdListener<Ad>() {
                            // Guards each child so that only its first outcome, loaded or failed,
                            // can keep it or trigger the next attempt.
                            boolean mTried = false;

                            @Override
                            public void onLoad(final Ad ad) {
                            }

                            @Override
                            public void onLoaded(final Ad ad) {
                                // A child is kept only on its first outcome and only while mAd is
                                // empty; for example, once the failure placeholder is set, a child
                                // that loads afterwards finds mAd holding FallFail and is
                                // destroyed.
                                if (!mTried && mAd == null) {
                                    mAd = ad;
                                }
                                mTried = true;
                                if (mAd != ad) {
                                    AdUtil.postDestroy(Ad.sHandler, ad);
                                } else {
                                    listeners.onLoaded(AdFall.this);
                                }
                            }

                            @Override
                            public void onBind(Ad ad) {
                                if (mAd == ad) {
                                    listeners.onBind(AdFall.this);
                                }
                            }

                            @Override
                            public void onShown(Ad ad) {
                                if (mAd == ad) {
                                    listeners.onShown(AdFall.this);
                                }
                            }

                            @Override
                            public void onImpression(Ad ad) {
                                if (mAd == ad) {
                                    listeners.onImpression(AdFall.this);
                                }
                            }

                            @Override
                            public void onFailed(Ad ad, int errorCode, String message, Object arg) {
                                // Without this guard a child reporting failure twice would post
                                // two retries, and each retry consumes a tier.
                                if (!mTried) { //not run before
                                    mTried = true;
                                    if (mAd == null) {
                                        // retry is this Runnable, so the next tier is tried only
                                        // after this failure, never in parallel.
                                        Ad.sHandler.post(retry);
                                    }
                                    if (mAd != ad) {
                                        AdUtil.postDestroy(Ad.sHandler, ad);
                                    }
                                }
                            }

                            @Override
                            public void onClicked(Ad ad) {
                                listeners.onClicked(AdFall.this);
                            }

                            @Override
                            public void onLeave(Ad ad) {
                                if (mAd == ad) {
                                    listeners.onLeave(AdFall.this);
                                }
                            }

                            @Override
                            public void onDismissed(Ad ad) {
                                if (mAd == ad) {
                                    listeners.onDismissed(AdFall.this);
                                }
                            }

                            @Override
                            public void onRewarded(Ad ad, AdListener.Reward reward) {
                                if (mAd == ad) {
                                    listeners.onRewarded(AdFall.this, reward);
                                }
                            }

                            @Override
                            public void onExpired(Ad ad) {
                                if (mAd == ad) {
                                    listeners.onExpired(AdFall.this);
                                }
                            }
                        });
                    } else {
                        // A pair with a null ad or null params is passed over by reposting, which
                        // asks the generator for the next tier.
                        if (mAd == null) {
                            Ad.sHandler.post(this);
                        }
                    }
                }
            }
        };
        sHandler.post(load);
        listeners.onLoad(AdFall.this);
        helper.start();
    }

    @Override
    public void destroy() {
        // Only the kept child, or the no-op placeholder, is destroyed here; losing children were
        // destroyed as their outcomes arrived.
        if (mAd != null) mAd.destroy();
    }

    @Override
    public AdUnit ad() {
        // Gives null when nothing has loaded, when the placeholder is held, or when the kept Ad is
        // not an AdUnit.
        return (mAd instanceof AdUnit) ? (AdUnit) mAd : null;
    }

    /**
     * Placeholder kept in mAd after an overall failure; its load and destroy do nothing.
     */
    private static class FallFail implements Ad<FallFail> {
        @Override
        public void load(Context context, Map<String, Object> c, AdListener<FallFail> adListener) {
        }

        @Override
        public void destroy() {
        }
    }
}
