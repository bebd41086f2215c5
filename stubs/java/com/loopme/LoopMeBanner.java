// Stand-in for the LoopMe SDK (com.loopme), for this project's builds and tests: not the network's code.
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopme.common.LoopMeError;

/**
 * A banner of an app key: load() fills for a non-empty key, else fails with no ads found; show()
 * shows a loaded banner in its bound view. Callbacks come on the main looper.
 */
public class LoopMeBanner {
    public interface Listener {
        void onLoopMeBannerLoadSucceeded(LoopMeBanner banner);

        void onLoopMeBannerLoadFail(LoopMeBanner banner, LoopMeError error);

        void onLoopMeBannerShow(LoopMeBanner banner);

        void onLoopMeBannerHide(LoopMeBanner banner);

        void onLoopMeBannerClicked(LoopMeBanner banner);

        void onLoopMeBannerExpired(LoopMeBanner banner);

        void onLoopMeBannerVideoDidReachEnd(LoopMeBanner banner);

        void onLoopMeBannerLeaveApp(LoopMeBanner banner);

        void onLoopMeBannerVideoDidReachFirstQuartile(LoopMeBanner banner);

        void onLoopMeBannerVideoDidReachMidpoint(LoopMeBanner banner);

        void onLoopMeBannerVideoDidReachThirdQuartile(LoopMeBanner banner);

        void onLoopMeBannerEndCardShow(LoopMeBanner banner);
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final String mAppKey;
    private Listener mListener;
    private LoopMeBannerView mView;
    private boolean mLoaded;

    private LoopMeBanner(String appKey) {
        mAppKey = appKey;
    }

    public static LoopMeBanner getInstance(String appKey, Context context) {
        return new LoopMeBanner(appKey);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void bindView(LoopMeBannerView view) {
        mView = view;
    }

    public LoopMeBannerView getBannerView() {
        return mView;
    }

    public void load() {
        sHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            mLoaded = !TextUtils.isEmpty(mAppKey);
            if (mLoaded) {
                mListener.onLoopMeBannerLoadSucceeded(this);
            } else {
                mListener.onLoopMeBannerLoadFail(this, new LoopMeError("No ads found"));
            }
        });
    }

    public void show() {
        if (mLoaded && mView != null) {
            mView.setVisibility(LoopMeBannerView.VISIBLE);
            sHandler.post(() -> {
                if (mListener != null) mListener.onLoopMeBannerShow(this);
            });
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * No callback comes after this.
     */
    public void destroy() {
        mListener = null;
    }
}
