// Stand-in for the AdCel SDK (co.adcel), for this project's builds and tests: not the network's code.
package co.adcel.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a native ad's views; a click on it is the ad's click.
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaLayout(MediaLayout media) {
    }

    public void setNativeAd(final NativeAd ad) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.mListener.onClick(ad);
            }
        });
    }
}
