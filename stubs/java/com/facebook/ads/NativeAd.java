// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), for this project's builds and tests: not the network's code.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad whose content is made from its placement id. The advertised app's package and
 * click URL have no getter: they sit in fields.
 */
public class NativeAd extends Ad {
    private final String mPackageName;
    private final String mClickUrl;

    public NativeAd(Context context, String placementId) {
        super(placementId);
        mPackageName = "com.example.p" + String.valueOf(placementId).replaceAll("\\W", "_");
        mClickUrl = "https://play.google.com/store/apps/details?id=" + mPackageName;
    }

    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    public static class Rating {
        private final double mValue;

        Rating(double value) {
            mValue = value;
        }

        public double getValue() {
            return mValue;
        }
    }

    public String getAdTitle() {
        return "App " + mPlacementId;
    }

    public String getAdSubtitle() {
        return "The app of placement " + mPlacementId;
    }

    public String getAdSocialContext() {
        return mPlacementId + " people like it";
    }

    public String getAdCallToAction() {
        return "Get " + getAdTitle();
    }

    public Image getAdIcon() {
        return new Image("https://example.com/" + mPlacementId + "/icon.png");
    }

    public Image getAdCoverImage() {
        return new Image("https://example.com/" + mPlacementId + "/cover.png");
    }

    public Rating getAdStarRating() {
        return new Rating(mPlacementId.length() % 5 + 1);
    }

    /**
     * view and every view inside it report clicks.
     */
    public void registerViewForInteraction(View view) {
        List<View> views = new ArrayList<>();
        addTree(view, views);
        registerViewForInteraction(view, views);
    }

    private static void addTree(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTree(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Only the views of clickViews report clicks; the first attach of view logs the impression.
     */
    public void registerViewForInteraction(View view, List<View> clickViews) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> mListener.onAdClicked(this));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean mLogged;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!mLogged) {
                    mLogged = true;
                    mListener.onLoggingImpression(NativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
