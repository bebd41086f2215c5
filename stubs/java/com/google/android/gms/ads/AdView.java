// Stand-in for the Google Play services ads SDK (com.google.android.gms.ads), for this project's builds and tests: not the network's code.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
