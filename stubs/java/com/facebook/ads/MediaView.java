// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), for this project's builds and tests: not the network's code.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Where a native ad's video or cover image plays; this stand-in plays nothing.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
    }
}
