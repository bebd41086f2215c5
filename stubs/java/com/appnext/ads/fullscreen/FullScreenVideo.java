// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.ads.fullscreen;

import android.content.Context;

public class FullScreenVideo extends Video {
    public FullScreenVideo(Context context, String placementId) {
        super(context, placementId);
    }
}
