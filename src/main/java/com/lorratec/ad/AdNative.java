package com.lorratec.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorratec.ad.view.AdNativeViewBuilder;

/**
 * A native ad: its assets, and bind, which fills a view built by the caller's builder.
 */
public abstract class AdNative extends AdUnit<AdNative> {
    public abstract Object getMainImage();

    public abstract Object getIconImage();

    public abstract String parseImageUrl(Object image);

    public abstract String getPackageName();

    public abstract String getClickUrl();

    public abstract String getCallToAction();

    public abstract String getTitle();

    public abstract String getText();

    /**
     * Returns the filled view, or null when nothing is loaded or the builder gives no view.
     */
    public abstract View bind(Context context, AdNativeViewBuilder builder, ViewGroup parent);
}
