/*
 * Looks up the children of an inflated native ad layout by the ids held in the builder that
 * inflated it. Each getter searches the view tree again on every call, nothing is cached, and an
 * id of 0 gives null without a search.
 */
package com.lorratec.ad.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

/**
 * A native ad's view, as AdNativeViewBuilder built it, and its children; a child the layout does
 * not have is null.
 */
public class AdNativeView {
    private final View mView;
    /**
     * Kept by reference, so setter calls made on the builder after build change what these getters
     * find.
     */
    private final AdNativeViewBuilder mBuilder;

    AdNativeView(View view, AdNativeViewBuilder builder) {
        mView = view;
        mBuilder = builder;
    }

    private View find(int id) {
        // findViewById also gives null when the layout lacks a child with a non-zero id.
        return (id != 0) ? mView.findViewById(id) : null;
    }

    public View getView() {
        return mView;
    }

    public View getIconView() {
        return find(mBuilder.mIconId);
    }

    public View getTitleView() {
        return find(mBuilder.mTitleId);
    }

    public View getBodyView() {
        return find(mBuilder.mBodyId);
    }

    public View getSocialContextView() {
        return find(mBuilder.mSocialContextId);
    }

    public View getCallToActionView() {
        return find(mBuilder.mCallToActionId);
    }

    public View getStoreView() {
        return find(mBuilder.mStoreId);
    }

    public View getPriceView() {
        return find(mBuilder.mPriceId);
    }

    public View getStarRatingView() {
        return find(mBuilder.mStarRatingId);
    }

    public View getImageView() {
        return find(mBuilder.mImageId);
    }

    public View getMainView() {
        return find(mBuilder.mMainId);
    }

    public ViewGroup getAdChoicePanel() {
        // The cast throws ClassCastException if the child with this id is not a ViewGroup.
        return (ViewGroup) find(mBuilder.mAdChoicePanelId);
    }

    public View getFacebookMediaView() {
        return find(mBuilder.mFacebookMediaId);
    }

    public View getPrivacyView() {
        return find(mBuilder.mPrivacyId);
    }

    /**
     * Shows the rating on a RatingBar, which a null rating hides.
     */
    public void setStarRating(Double rating) {
        View view = getStarRatingView();
        // instanceof is false for null, so a missing child or one of another type is left
        // untouched.
        if (view instanceof RatingBar) {
            view.setVisibility(rating != null ? View.VISIBLE : View.GONE);
            if (rating != null) {
                ((RatingBar) view).setRating(rating.floatValue());
            }
        }
    }
}
