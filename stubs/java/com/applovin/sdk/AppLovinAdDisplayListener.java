// Stand-in for the AppLovin SDK (com.applovin), for this project's builds and tests: not the network's code.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
