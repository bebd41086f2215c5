// Stand-in for the Google Play services ads SDK (com.google.android.gms.ads), for this project's builds and tests: not the network's code.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
}
