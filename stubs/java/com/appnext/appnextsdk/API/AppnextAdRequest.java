// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
    int mCount;

    public AppnextAdRequest setCount(int count) {
        mCount = count;
        return this;
    }
}
