// Stand-in for the StartApp SDK (com.startapp.android.publish), for this project's builds and tests: not the network's code.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad made from the app id and its index in the request: even indexes are apps, odd ones
 * sites.
 */
public class NativeAdDetails {
    /**
     * What the ads sent to the service: "click " or "impression " and the ad's title.
     */
    public static final List<String> sSent = new ArrayList<>();

    private final String mAppId;
    private final int mIndex;
    private final NativeAdPreferences mPrefs;

    NativeAdDetails(String appId, int index, NativeAdPreferences prefs) {
        mAppId = appId;
        mIndex = index;
        mPrefs = prefs;
    }

    public String getTitle() {
        return mAppId + " ad " + mIndex;
    }

    public String getDescription() {
        return "Ad " + mIndex + " of app " + mAppId;
    }

    public String getImageUrl() {
        return imageUrl(mPrefs.mPrimaryImageSize);
    }

    public String getSecondaryImageUrl() {
        return imageUrl(mPrefs.mSecondaryImageSize);
    }

    private String imageUrl(int size) {
        return "https://startapp.invalid/" + mAppId + "/" + mIndex + "/" + size + ".png";
    }

    public boolean isApp() {
        return mIndex % 2 == 0;
    }

    public String getPackacgeName() {
        return isApp() ? "app" + mAppId + ".ad" + mIndex : null;
    }

    public float getRating() {
        return 5 - mIndex % 5;
    }

    public void sendClick(Context context) {
        sSent.add("click " + getTitle());
    }

    public void sendImpression(Context context) {
        sSent.add("impression " + getTitle());
    }
}
