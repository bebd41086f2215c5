// Stand-in for the AppLovin SDK (com.applovin), for this project's builds and tests: not the network's code.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/**
 * Receives an ad of its size on each load; displays it while attached to a window and hides it on
 * detach. Destroyed, it reports nothing more.
 */
public class AppLovinAdView extends FrameLayout {
    private AppLovinAdLoadListener mLoad;
    private AppLovinAdDisplayListener mDisplay;
    private AppLovinAdClickListener mClick;
    private AppLovinAd mAd;
    private boolean mDestroyed;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mLoad = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplay = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mClick = listener;
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    mAd = new AppLovinAd();
                    mLoad.adReceived(mAd);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mDestroyed && mAd != null) mDisplay.adDisplayed(mAd);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mDestroyed && mAd != null) mDisplay.adHidden(mAd);
    }

    @Override
    public boolean performClick() {
        if (!mDestroyed && mAd != null) mClick.adClicked(mAd);
        return super.performClick();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mDestroyed = true;
    }
}
