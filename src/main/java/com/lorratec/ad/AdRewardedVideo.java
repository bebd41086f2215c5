package com.lorratec.ad;

import android.content.Context;

public abstract class AdRewardedVideo extends AdUnit<AdRewardedVideo> {
    /**
     * Shows the video once it has loaded; the listener's onRewarded follows when it is watched.
     */
    public abstract void show();

    public abstract void pause(Context context);

    public abstract void resume(Context context);

    public abstract void destroy(Context context);
}
