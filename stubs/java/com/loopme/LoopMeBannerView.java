// Stand-in for the LoopMe SDK (com.loopme), for this project's builds and tests: not the network's code.
package com.loopme;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The view a banner shows in, of the size given in pixels; hidden until the banner is shown.
 */
public class LoopMeBannerView extends FrameLayout {
    public LoopMeBannerView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setVisibility(GONE);
    }
}
