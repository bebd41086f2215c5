/*
 * Provides an ad source whose load always fails: it wraps the caller's listener in AdListeners,
 * reports onLoad at once, then posts a failure with code 1 through the shared handler.
 */
package com.lorratec.ad.sdk;

import android.content.Context;

import com.lorratec.ad.AdFake;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 假广告, 加载总是失败.
 */
public class AdFakeSdk extends AdFake {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdFakeSdk);

    private Context mContext;
    private Unit mAd;

    @Override
    public void load(Context context, Map<String, Object> extras, AdListener<AdFake> listener) {
        mContext = context;
        mUnit = AdUtil.getUnit(extras);
        final TimeoutHelper timeoutHelper = new TimeoutHelper<>();
        final AdLogger logger = AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(extras), this);
        listener = new AdListeners<>(timeoutHelper, logger, listener);
        mAd = AdUtil.getUnit(extras);

        // onLoad is called directly, while the failure is posted to sHandler, so listeners always
        // see the load start before the failure arrives.
        listener.onLoad(this);
        AdUtil.postOnFailed(sHandler, listener, this, 1, "fake always fail!", null);
    }

    @Override
    public void destroy() {

    }

}
