/*
 * Makes any view a target for Universal Image Loader, and sets up the shared ImageLoader with its
 * default configuration the first time a target is made. An ImageView gets the library's own
 * adapter; any other view receives the loaded image as its background.
 */
package com.lorratec.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class ImageUtil {

    /**
     * Where ImageLoader puts an image: an ImageView shows it, any other view takes it as its
     * background. Initialises ImageLoader on first use.
     */
    public static ImageAware createViewAware(View view) {
        init(view.getContext());
        if (view instanceof ImageView) {
            return new ImageViewAware((ImageView) view);
        }
        return new ViewAware(view) {
            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {
                view.setBackground(drawable);
            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
                // The view's resources give the drawable the screen's density rather than the
                // default one.
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }
        };
    }

    /**
     * Synchronized so that two threads which both find the loader not yet set up cannot both call
     * init.
     */
    private static synchronized void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
