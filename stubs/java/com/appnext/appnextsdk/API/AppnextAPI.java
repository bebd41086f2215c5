// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.Ad;

import java.util.ArrayList;

/**
 * Native ads of a placement. loadAds answers on the main looper: the request's count of ads for a
 * non-empty placement id, else the error "No Ads". Clicks, privacy clicks and impressions are
 * recorded on the ad; a privacy click also opens the ad's privacy page.
 */
public class AppnextAPI {
    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final String mPlacementId;
    private AppnextAdListener mListener;

    public AppnextAPI(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(AppnextAdListener listener) {
        mListener = listener;
    }

    public void loadAds(final AppnextAdRequest request) {
        sHandler.post(() -> {
            if (mPlacementId == null || mPlacementId.isEmpty()) {
                mListener.onError(Ad.NO_ADS);
                return;
            }
            ArrayList<AppnextAd> ads = new ArrayList<>();
            for (int i = 0; i < request.mCount; i++) {
                ads.add(new AppnextAd(mPlacementId, i));
            }
            mListener.onAdsLoaded(ads);
        });
    }

    public void adClicked(AppnextAd ad) {
        ad.clicks++;
    }

    public void privacyClicked(AppnextAd ad) {
        ad.privacyClicks++;
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://appnext.example/privacy?package=" + ad.getAdPackage()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void adImpression(AppnextAd ad) {
        ad.impressions++;
    }

    public void finish() {
    }
}
