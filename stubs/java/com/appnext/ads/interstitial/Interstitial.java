// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.ECPM;
import com.appnext.core.callbacks.OnECPMLoaded;

public class Interstitial extends Ad {
    public Interstitial(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The eCPM of a placement is a tenth of its id's length.
     */
    public void getECPM(final OnECPMLoaded callback) {
        sHandler.post(() -> callback.ecpm(new ECPM(mPlacementId.length() / 10f)));
    }
}
