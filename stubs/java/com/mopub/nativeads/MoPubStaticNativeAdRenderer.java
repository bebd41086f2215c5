// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Inflates the ViewBinder's layout and puts each asset into the child the binder names. An image
 * is drawn as a colour made from its URL, not downloaded.
 */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder mViewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
        setText(view.findViewById(mViewBinder.titleId), ad.getTitle());
        setText(view.findViewById(mViewBinder.textId), ad.getText());
        setText(view.findViewById(mViewBinder.callToActionId), ad.getCallToAction());
        setImage(view.findViewById(mViewBinder.mainImageId), ad.getMainImageUrl());
        setImage(view.findViewById(mViewBinder.iconImageId), ad.getIconImageUrl());
        View rating = view.findViewById(mViewBinder.starRatingId);
        if (rating instanceof RatingBar && ad.getStarRating() != null) {
            ((RatingBar) rating).setRating(ad.getStarRating().floatValue());
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void setImage(View view, String url) {
        if (view instanceof ImageView && url != null) {
            ((ImageView) view).setImageDrawable(new ColorDrawable(0xff000000 | url.hashCode()));
        }
    }
}
