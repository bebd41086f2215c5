// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    /**
     * How many times the SDK was initialised.
     */
    public static int sInits;

    public static void init(Context context) {
        sInits++;
    }
}
