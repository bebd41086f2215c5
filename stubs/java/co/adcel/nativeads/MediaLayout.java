// Stand-in for the AdCel SDK (co.adcel), for this project's builds and tests: not the network's code.
package co.adcel.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Where a NativeAdView plays a video ad; the stand-in plays none.
 */
public class MediaLayout extends FrameLayout {
    public MediaLayout(Context context) {
        super(context);
    }
}
