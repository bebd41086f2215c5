package com.lorratec.ad;

import android.view.View;

public abstract class AdBanner extends AdUnit<AdBanner> {
    /**
     * The view to add to the layout; it reports onShown once attached.
     */
    public abstract View getView();

    public abstract void pause();

    public abstract void resume();
}
