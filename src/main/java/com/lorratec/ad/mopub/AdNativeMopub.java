/*
 * Loads a MoPub native ad and renders it into a view built by the caller's AdNativeViewBuilder.
 * load requires the MoPub library and an AdRequest that has a view builder. It registers a static
 * renderer from that builder's view binder and requests six asset types. The network listener
 * keeps the latest NativeAd in mNativeAd and reports onLoaded. bind later renders that NativeAd
 * into a new view, posts the bind event, registers the view for shown tracking and prepares it.
 * The asset getters return null, because the assets reach the screen only through the MoPub
 * renderer.
 */
package com.lorratec.ad.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdSdk;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.TimeoutHelper;
import com.lorratec.ad.view.AdNativeViewBuilder;

import java.util.EnumSet;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdNativeMopub extends AdNative {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeMopub);

    @Override
    public void load(Context context, Map<String, Object> params, final AdListener<AdNative> _listener) {
        mUnit = AdUtil.getUnit(params);
        TimeoutHelper helper = new TimeoutHelper();
        // Every event in this class, including those from bind, goes through this combined
        // listener, which is kept in mListener.
        AdListener<AdNative> listener = new AdListeners<>(helper, AdUtil.createAdUnitExtraLogger(AdUtil.getLogger(params), this), _listener);
        helper.init(this, AdUtil.getUnitTimeout(params), listener, log);
        mListener = listener;
        // Read before the library check, so the field default of true is always replaced by the
        // value from params.
        mDestroyOnDetach = AdUtil.getDestroyOnDetach(params);

        if (!AdUtil.checkMopubLibrary()) {
            // On a missing library, failure is posted with code 6 and neither mAd nor mNativeAd is
            // set, so bind returns null.
            AdUtil.postOnFailed(sHandler, listener, this, 6, protoConstants.library_not_exist, protoConstants.library_not_exist);
            return;
        }

        String unit = AdUtil.getUnitAdId(params);
        AdSdk.AdRequest request = AdUtil.getAdRequest(params);
        // The view builder is required, because it supplies the MoPub view binder for the renderer
        // below. A missing request or builder fails with code 2.
        if (request == null || request.adNativeViewBuilder == null) {
            AdUtil.postOnFailed(sHandler, listener, this, 2, protoConstants.no_ad_request_or_ad_native_view_builder, null);
            return;
        }

        final MoPubNative ad = new MoPubNative(context, unit, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // A newer load destroys the previously held NativeAd before replacing it, so at
                // most one is kept alive.
                if (mNativeAd != null)
                    mNativeAd.destroy();

                mNativeAd = nativeAd;
                listener.onLoaded(AdNativeMopub.this);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // The error code's string form becomes the failure text, with code 2.
                listener.onFailed(AdNativeMopub.this, 2, errorCode.toString(), null);
            }
        });

        // The renderer must be registered before makeRequest, so the loaded NativeAd carries it
        // for bind to pick up through getMoPubAdRenderer.
        ad.registerAdRenderer(new MoPubStaticNativeAdRenderer(request.adNativeViewBuilder.buildMopubViewBinder()));
        ad.makeRequest(new RequestParameters.Builder()
                .desiredAssets(EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.STAR_RATING)).build());
        // onLoad is sent once the request is made; onNativeLoad or onNativeFail reports the result
        // later.
        listener.onLoad(AdNativeMopub.this);
        helper.start();

        mAd = ad;
    }

    @Override
    public void destroy() {
        // The loaded NativeAd is destroyed before the MoPubNative that requested it. Neither field
        // is cleared afterwards.
        NativeAd ad = mNativeAd;
        if (ad != null) ad.destroy();
        if (mAd != null) mAd.destroy();
    }

    @Override
    public Object getMainImage() {
        // Both image getters return null, so parseImageUrl is only ever handed null from them, and
        // returns null for it.
        return null;
    }

    @Override
    public Object getIconImage() {
        return null;
    }

    @Override
    public String parseImageUrl(Object obj) {
        return obj != null ? obj.toString() : null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getClickUrl() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public View bind(Context context, AdNativeViewBuilder adNativeViewBuilder, ViewGroup container) {
        MoPubNative ad = mAd;
        // bind returns null at the first missing piece: no request object, no loaded ad or a
        // destroyed one, no renderer, or a renderer that builds no view.
        if (ad == null)
            return null;

        NativeAd nativeAd = mNativeAd;
        if (nativeAd == null || nativeAd.isDestroyed()) {
            return null;
        }

        MoPubAdRenderer viewRender = nativeAd.getMoPubAdRenderer();
        if (viewRender == null) {
            return null;
        }

        View v = viewRender.createAdView(context, container);
        if (v == null) {
            return null;
        }

        // The loaded assets are drawn into the new view using the binder from the builder that was
        // given to load.
        viewRender.renderAdView(v, nativeAd.getBaseNativeAd());

        // postOnBind comes before bindOnShown and prepare, so the bind event is queued before
        // shown tracking is set up.
        AdUtil.postOnBind(sHandler, mListener, this);

        // Uses the flag from load to decide what happens when the rendered view is detached.
        AdUtil.bindOnShown(log, sHandler, v, this, mListener, mDestroyOnDetach);

        // Each call to bind makes a new view and prepares it, so binding twice gives two prepared
        // views.
        prepare(v);

        return v;
    }

    public void prepare(View v) {
        // When no ad has loaded, this does nothing.
        BaseNativeAd nativeAd = mNativeAd != null ? mNativeAd.getBaseNativeAd() : null;
        if (nativeAd != null) nativeAd.prepare(v);
    }

    private boolean mDestroyOnDetach = true;
    private MoPubNative mAd;
    private NativeAd mNativeAd;
    private AdListener<AdNative> mListener;
}
