// Stand-in for the Google Play services ads SDK (com.google.android.gms.ads), for this project's builds and tests: not the network's code.
package com.google.android.gms.ads;

import org.json.JSONObject;

/**
 * What the service sends for an ad: the HTML of a banner or interstitial, the JSON of a native
 * ad. Ads hold it in their field mCreative.
 */
public final class Creative {
    private final String mHtml;
    /**
     * A native ad's, with "app_id" and "click_url"; no adapter here loads AdMob native ads.
     */
    private JSONObject mJson;

    private Creative(String html) {
        mHtml = html;
    }

    /**
     * HTML whose slot JSON offers the unit's own app: click, store link, image and title come
     * from the unit id.
     */
    static Creative html(String unitId) {
        String click = "//googleads.g.doubleclick.net/aclk?sa=L&adurl=https://play.google.com/store/apps/details?id=" + unitId;
        String slot = "[{\"click\":" + JSONObject.quote(click)
                + ",\"images\":[" + JSONObject.quote("//tpc.googlesyndication.com/simgad/" + unitId + ".png") + "]"
                + ",\"title\":" + JSONObject.quote(unitId)
                + ",\"text\":" + JSONObject.quote("An app from " + unitId)
                + ",\"cta\":\"Install\"}]";
        return new Creative("<html><body><script>var ad_slot = " + slot + ";</script></body></html>");
    }
}
