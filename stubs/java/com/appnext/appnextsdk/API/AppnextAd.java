// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.appnextsdk.API;

import java.util.Locale;

/**
 * The ad at an index of a placement's answer, made from the placement id: the title is
 * "{placement id} {index + 1}".
 */
public class AppnextAd {
    public int clicks;
    public int privacyClicks;
    public int impressions;

    private final String mPlacementId;
    private final int mIndex;
    private final String mName;

    AppnextAd(String placementId, int index) {
        mPlacementId = placementId;
        mIndex = index;
        mName = placementId + " " + (index + 1);
    }

    public String getAdTitle() {
        return mName;
    }

    public String getAdDescription() {
        return "About " + mName;
    }

    public String getButtonText() {
        return "Install " + mName;
    }

    /**
     * "4.5" for the first ad, one star less for each next one, back to 4.5 after the fourth.
     */
    public String getStoreRating() {
        return String.valueOf(4.5 - mIndex % 4);
    }

    public String getAdPackage() {
        return "app." + mPlacementId + "." + (mIndex + 1);
    }

    public String getImageURL() {
        return "https://appnext.example/" + mPlacementId + "/" + (mIndex + 1) + "/icon.png";
    }

    public String getImageURLWide() {
        return "https://appnext.example/" + mPlacementId + "/" + (mIndex + 1) + "/wide.png";
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * A tenth of the placement id's length, as for an interstitial.
     */
    public float getECPM() {
        return mPlacementId.length() / 10f;
    }
}
