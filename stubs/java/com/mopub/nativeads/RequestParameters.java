// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.nativeads;

import java.util.EnumSet;

/**
 * The assets a native request asks for; all of them unless told.
 */
public class RequestParameters {
    public enum NativeAdAsset {
        TITLE, TEXT, CALL_TO_ACTION_TEXT, MAIN_IMAGE, ICON_IMAGE, STAR_RATING
    }

    final EnumSet<NativeAdAsset> desiredAssets;

    private RequestParameters(EnumSet<NativeAdAsset> assets) {
        desiredAssets = assets;
    }

    public static class Builder {
        private EnumSet<NativeAdAsset> mAssets = EnumSet.allOf(NativeAdAsset.class);

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            mAssets = assets;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(mAssets);
        }
    }
}
