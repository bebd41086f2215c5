/*
 * Loads an AdMob banner for one ad unit and feeds SDK events into this library's listener chain.
 * load wraps the caller's listener with timeout and logging, builds a standard AdView or a native
 * express view depending on the unit's subtype, starts the request and the timeout, and keeps the
 * view in mAd. getView, pause, resume and destroy act on that stored view according to its type.
 */
package com.lorratec.ad.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lorratec.ad.AdBanner;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.AdmobSubType;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;
import com.lorratec.util.StringUtil;

import java.util.Map;

import org.apache.thrift.ThriftUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdBannerAdmob extends AdBanner {

    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdBannerAdmob);

    /**
     * Holds the AdView or NativeExpressAdView; it stays null when the library check fails, so
     * getView returns null and pause, resume and destroy do nothing.
     */
    private ViewGroup mAd;

    @Override
    public void load(Context c, Map<String, Object> att, AdListener<AdBanner> originListener) {
        mUnit = AdUtil.getUnit(att);
        AdLogger logger = AdUtil.getLogger(att);

        TimeoutHelper timeout = new TimeoutHelper<>();
        AdLogger extraLogger = AdUtil.createAdUnitExtraLogger(logger, this);
        final AdListener<AdBanner> listener = new AdListeners(timeout, extraLogger, originListener);
        // The timeout is set up before the library check so that the failure posted below goes
        // through the same wrapped listener.
        timeout.init(this, AdUtil.getUnitTimeout(att), listener, log);

        // Without the AdMob library no view is created and failure code 6 is posted; SDK load
        // failures below use code 1 together with the SDK error code.
        if (!AdUtil.checkAdmobLibrary()) {
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist,
                    protoConstants.library_not_exist);
            return;
        }

        String adid = AdUtil.getUnitAdId(att);
        int subtype = AdUtil.getUnitSubType(att);
        boolean isExpressAd = ThriftUtil.equal(subtype, AdmobSubType.BANNER_NATIVE_EXPRESS);

        AdSize adSize;
        // Used when the size string is missing or cannot be parsed: SMART_BANNER for standard
        // banners, the 320x250 default for native express.
        AdSize defaultSize = isExpressAd ? AdAdmobHelper.NATIVE_EXPRESS_DEFAULT_SIZE : AdSize.SMART_BANNER;
        String admobAdSize = AdUtil.fetchSize(att);
        adSize = AdAdmobHelper.adSize(admobAdSize, defaultSize);
        com.google.android.gms.ads.AdListener admobListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Meta is read from the stored view after the SDK reports a fill; onLoaded is
                // still called when extraction returns null.
                mMeta = AdAdmobHelper.getBannerNativeExpressMeta(mAd);
                AdUtil.logMeta(extraLogger,
                        protoConstants.ad + "_" + AdUtil.adShortInfo(AdBannerAdmob.this) + "_" + subtype, mMeta);
                listener.onLoaded(AdBannerAdmob.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onFailed(AdBannerAdmob.this, 1, AdAdmobHelper.toErrorString(errorCode), errorCode);
            }

            @Override
            public void onAdOpened() {
                // For banners the SDK's opened event is reported as a click.
                listener.onClicked(AdBannerAdmob.this);
            }

            @Override
            public void onAdClosed() {
                listener.onDismissed(AdBannerAdmob.this);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onLeave(AdBannerAdmob.this);
            }
        };

        if (!isExpressAd) {
            AdView adView = new AdView(c);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adid);
            adView.setAdListener(admobListener);

            AdRequest.Builder builder = new AdRequest.Builder();
            String testDevice = AdUtil.getAdmobTestDevice(att);
            // A test device is added only when the attribute is non-empty.
            if (!StringUtil.isEmpty(testDevice)) {
                builder.addTestDevice(testDevice);
            }
            adView.loadAd(builder.build());

            // onLoad is sent and the timeout started only after the request is issued.
            listener.onLoad(this);
            timeout.start();

            AdUtil.bindOnShown(log, sHandler, adView, this, listener, AdUtil.getDestroyOnDetach(att));
            mAd = adView;
        } else {
            NativeExpressAdView adView = new NativeExpressAdView(c);
            // The native express view gets wrap-content layout params; the standard branch sets
            // none.
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setAdSize(adSize);
            adView.setAdUnitId(adid);
            adView.setAdListener(admobListener);

            AdRequest.Builder builder = new AdRequest.Builder();
            String testDevice = AdUtil.getAdmobTestDevice(att);
            if (!StringUtil.isEmpty(testDevice)) {
                builder.addTestDevice(testDevice);
            }
            adView.loadAd(builder.build());

            listener.onLoad(this);
            timeout.start();

            // The destroy-on-detach flag from the unit attributes goes to bindOnShown.
            AdUtil.bindOnShown(log, sHandler, adView, this, listener, AdUtil.getDestroyOnDetach(att));
            mAd = adView;
        }
    }

    @Override
    public View getView() {
        return mAd;
    }

    @Override
    public void pause() {
        if (mAd instanceof AdView) {
            ((AdView) mAd).pause();
        }
        if (mAd instanceof NativeExpressAdView) {
            ((NativeExpressAdView) mAd).pause();
        }
    }

    @Override
    public void resume() {
        if (mAd instanceof AdView) {
            ((AdView) mAd).resume();
        }
        if (mAd instanceof NativeExpressAdView) {
            ((NativeExpressAdView) mAd).resume();
        }
    }

    @Override
    public void destroy() {
        if (mAd instanceof AdView) {
            ((AdView) mAd).destroy();
        }
        if (mAd instanceof NativeExpressAdView) {
            ((NativeExpressAdView) mAd).destroy();
        }
    }
}
