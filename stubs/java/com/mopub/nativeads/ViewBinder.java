// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.nativeads;

/**
 * A native ad's layout and the ids of the children its assets go into; 0 is no such child.
 */
public class ViewBinder {
    final int layoutId;
    int titleId;
    int textId;
    int callToActionId;
    int mainImageId;
    int iconImageId;
    int starRatingId;

    private ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final ViewBinder mBinder;

        public Builder(int layoutId) {
            mBinder = new ViewBinder(layoutId);
        }

        public Builder titleId(int id) {
            mBinder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            mBinder.textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            mBinder.callToActionId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mBinder.mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            mBinder.iconImageId = id;
            return this;
        }

        public Builder starRatingId(int id) {
            mBinder.starRatingId = id;
            return this;
        }

        public ViewBinder build() {
            return mBinder;
        }
    }
}
