// Stand-in for the AppLovin SDK (com.applovin), for this project's builds and tests: not the network's code.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
