// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of a native ad and fills it with the ad's assets.
 */
public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, BaseNativeAd ad);
}
