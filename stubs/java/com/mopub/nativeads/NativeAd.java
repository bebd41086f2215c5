// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.nativeads;

/**
 * A loaded native ad and the renderer that draws it.
 */
public class NativeAd {
    private final MoPubAdRenderer mRenderer;
    private final BaseNativeAd mBaseNativeAd;
    private boolean mDestroyed;

    NativeAd(MoPubAdRenderer renderer, BaseNativeAd baseNativeAd) {
        mRenderer = renderer;
        mBaseNativeAd = baseNativeAd;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return mRenderer;
    }

    public BaseNativeAd getBaseNativeAd() {
        return mBaseNativeAd;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
