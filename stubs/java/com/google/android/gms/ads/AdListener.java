// Stand-in for the Google Play services ads SDK (com.google.android.gms.ads), for this project's builds and tests: not the network's code.
package com.google.android.gms.ads;

/**
 * The ad's events; each is empty until overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
