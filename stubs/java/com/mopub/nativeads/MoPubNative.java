// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads native ads of an ad unit: a request fills for a non-empty unit id, with the assets asked
 * for, drawn by the registered renderer; else it fails with NETWORK_NO_FILL. Callbacks come on the
 * main looper.
 */
public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String mAdUnitId;
    private MoPubNativeNetworkListener mListener;
    private MoPubAdRenderer mRenderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        mRenderer = renderer;
    }

    public void makeRequest(final RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (!TextUtils.isEmpty(mAdUnitId)) {
                mListener.onNativeLoad(new NativeAd(mRenderer, new BaseNativeAd(mAdUnitId, parameters.desiredAssets)));
            } else {
                mListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    /**
     * No callback comes after this.
     */
    public void destroy() {
        mListener = null;
    }
}
