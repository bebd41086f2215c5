// Stand-in for the Google Play services ads SDK (com.google.android.gms.ads), for this project's builds and tests: not the network's code.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.Creative;

/**
 * A native ad; its creative's JSON tells its app and click.
 */
public abstract class NativeAd {
    private Creative mCreative;

    public abstract static class Image {
    }
}
