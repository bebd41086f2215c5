// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * A banner view of an ad unit: loadAd() fills for a non-empty unit id, else fails with NO_FILL.
 * Callbacks come on the main looper.
 */
public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String mAdUnitId;
    private BannerAdListener mListener;
    private boolean mTesting;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void setTesting(boolean testing) {
        mTesting = testing;
    }

    public boolean getTesting() {
        return mTesting;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (!TextUtils.isEmpty(mAdUnitId)) {
                mListener.onBannerLoaded(this);
            } else {
                mListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    /**
     * No callback comes after this.
     */
    public void destroy() {
        mListener = null;
    }
}
