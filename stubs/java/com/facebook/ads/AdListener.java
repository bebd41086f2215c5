// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), for this project's builds and tests: not the network's code.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
