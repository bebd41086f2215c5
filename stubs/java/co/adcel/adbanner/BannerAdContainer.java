// Stand-in for the AdCel SDK (co.adcel), for this project's builds and tests: not the network's code.
package co.adcel.adbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import co.adcel.init.AdCel;

/**
 * Loads a banner once AdCel is initialised; shows it while attached to a window and closes it on
 * detach. Destroyed, it reports nothing more.
 */
public class BannerAdContainer extends FrameLayout {
    private BannerListener mListener;

    public BannerAdContainer(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        mListener = listener;
    }

    public void loadNextAd() {
        final boolean ready = AdCel.isSDKInitialized();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && ready) {
                    mListener.onBannerLoad();
                } else if (mListener != null) {
                    mListener.onBannerFailedToLoad("NotInitialized");
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) mListener.onBannerShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mListener != null) mListener.onBannerClose();
    }

    @Override
    public boolean performClick() {
        if (mListener != null) mListener.onBannerClicked();
        return super.performClick();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mListener = null;
    }
}
