// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.core;

public class ECPM {
    private final float mEcpm;

    public ECPM(float ecpm) {
        mEcpm = ecpm;
    }

    public float getEcpm() {
        return mEcpm;
    }
}
