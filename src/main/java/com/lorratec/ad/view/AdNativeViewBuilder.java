package com.lorratec.ad.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mopub.nativeads.ViewBinder;

/**
 * The caller's layout for native ads and the ids of its children; an id of 0 is a child the
 * layout does not have. R.layout.ad_native, with its R.id.ad_* children, is one such layout.
 */
public class AdNativeViewBuilder {
    final int mLayoutId;
    int mIconId;
    int mTitleId;
    int mBodyId;
    int mSocialContextId;
    int mCallToActionId;
    int mStoreId;
    int mPriceId;
    int mStarRatingId;
    int mImageId;
    int mMainId;
    int mAdChoicePanelId;
    int mFacebookMediaId;
    int mPrivacyId;

    public AdNativeViewBuilder(int layoutId) {
        mLayoutId = layoutId;
    }

    public AdNativeViewBuilder setIconId(int id) {
        mIconId = id;
        return this;
    }

    public AdNativeViewBuilder setTitleId(int id) {
        mTitleId = id;
        return this;
    }

    public AdNativeViewBuilder setBodyId(int id) {
        mBodyId = id;
        return this;
    }

    public AdNativeViewBuilder setSocialContextId(int id) {
        mSocialContextId = id;
        return this;
    }

    public AdNativeViewBuilder setCallToActionId(int id) {
        mCallToActionId = id;
        return this;
    }

    public AdNativeViewBuilder setStoreId(int id) {
        mStoreId = id;
        return this;
    }

    public AdNativeViewBuilder setPriceId(int id) {
        mPriceId = id;
        return this;
    }

    public AdNativeViewBuilder setStarRatingId(int id) {
        mStarRatingId = id;
        return this;
    }

    /**
     * The main image.
     */
    public AdNativeViewBuilder setImageId(int id) {
        mImageId = id;
        return this;
    }

    /**
     * The ViewGroup that a network's media view goes into.
     */
    public AdNativeViewBuilder setMainId(int id) {
        mMainId = id;
        return this;
    }

    /**
     * The ViewGroup that Facebook's AdChoices view goes into.
     */
    public AdNativeViewBuilder setAdChoicePanelId(int id) {
        mAdChoicePanelId = id;
        return this;
    }

    public AdNativeViewBuilder setFacebookMediaId(int id) {
        mFacebookMediaId = id;
        return this;
    }

    public AdNativeViewBuilder setPrivacyId(int id) {
        mPrivacyId = id;
        return this;
    }

    /**
     * Inflates the layout for parent, not attached to it.
     */
    public AdNativeView build(ViewGroup parent) {
        return new AdNativeView(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), this);
    }

    /**
     * The layout and its children as a MoPub ViewBinder, for MoPub's static native renderer.
     */
    public ViewBinder buildMopubViewBinder() {
        return new ViewBinder.Builder(mLayoutId).titleId(mTitleId).textId(mBodyId).callToActionId(mCallToActionId)
                .mainImageId(mImageId).iconImageId(mIconId).starRatingId(mStarRatingId).build();
    }
}
