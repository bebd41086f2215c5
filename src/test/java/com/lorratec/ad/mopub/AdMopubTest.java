/*
 * Tests the MoPub banner, interstitial and native adapters, plus a banner that wins a fall after
 * the fake unit. The tests check the preconditions each load requires: an Activity for
 * interstitials, and an AdRequest carrying an AdNativeViewBuilder for native ads. Both are
 * reported as "failed 2" before any "load" event. The tests also check that the Setting's test
 * mode reaches the MoPubView.
 */
package com.lorratec.ad.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorratec.ad.AdBanner;
import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdSdk;
import com.lorratec.ad.R;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.multi.AdFall;
import com.lorratec.ad.multi.AdFallTest;
import com.lorratec.ad.protocol.Setting;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.view.AdNativeViewBuilder;
import com.mopub.mobileads.MoPubView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdMopubTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private static Unit unit(String format, String id) {
        return new Unit().setNetwork("mopub").setFormat(format).setAd_id(id);
    }

    /**
     * Only the unit is put in the params. Each test adds a setting or an ad request where it needs
     * one.
     */
    private static Map<String, Object> params(String format, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, unit(format, id));
        return params;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsWithTestingFromTheSetting() {
        Map<String, Object> params = params("banner", "unit");
        // The test mode from the setting has to reach the MoPubView, which is checked through
        // getTesting.
        params.put(AdUtil.SETTING, new Setting().setMopub_test_mode(true));
        Recorder<AdBanner> listener = new Recorder<>();
        AdBannerMopub banner = new AdBannerMopub();
        banner.load(mContext, params, listener);
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        assertTrue(((MoPubView) banner.getView()).getTesting());

        Recorder<AdBanner> failed = new Recorder<>();
        new AdBannerMopub().load(mContext, params("banner", ""), failed);
        idle();
        // An empty ad id ends in code 2 with the reason "NO_FILL".
        assertEquals(Arrays.asList("load", "failed 2 NO_FILL"), failed.events);
    }

    @Test
    public void interstitialNeedsAnActivityAndShowsWhenReady() {
        Recorder<AdInterstitial> failed = new Recorder<>();
        new AdInterstitialMopub().load(mContext, params("interstitial", "unit"), failed);
        idle();
        // With an application context the load fails at once, without a "load" event.
        assertEquals(Arrays.asList("failed 2 context not a activity!"), failed.events);

        Recorder<AdInterstitial> listener = new Recorder<>();
        AdInterstitialMopub ad = new AdInterstitialMopub();
        ad.load(Robolectric.buildActivity(Activity.class).setup().get(), params("interstitial", "unit"), listener);
        // The first show runs before the looper delivers "loaded", so it adds nothing.
        ad.show(); // not ready yet: nothing
        idle();
        ad.show();
        idle();
        // the SDK's show is the impression, the adapter's the one shown
        assertEquals(Arrays.asList("load", "loaded", "impression", "shown"), listener.events);
    }

    @Test
    public void nativeNeedsAViewBuilderAndBindsThroughTheRenderer() {
        Recorder<AdNative> failed = new Recorder<>();
        new AdNativeMopub().load(mContext, params("native", "unit"), failed);
        idle();
        // Params without an AD_REQUEST fail before any "load".
        assertEquals(Arrays.asList("failed 2 no ad request or ad native view builder"), failed.events);

        AdSdk.AdRequest request = new AdSdk.AdRequest();
        // The builder only needs title and body ids for the renderer to fill them.
        request.adNativeViewBuilder = new AdNativeViewBuilder(R.layout.ad_native).setTitleId(R.id.ad_title).setBodyId(R.id.ad_body);
        Map<String, Object> params = params("native", "unit");
        params.put(AdUtil.AD_REQUEST, request);
        Recorder<AdNative> listener = new Recorder<>();
        AdNativeMopub ad = new AdNativeMopub();
        ad.load(mContext, params, listener);
        idle();
        View view = ad.bind(mContext, request.adNativeViewBuilder, new FrameLayout(mContext));
        idle();
        // Binding adds the "bind" event. No impression is expected here.
        assertEquals(Arrays.asList("load", "loaded", "bind"), listener.events);
        // For ad id "unit" the title is "MoPub unit" and the body is "A native ad of unit unit".
        assertEquals("MoPub unit", ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("A native ad of unit unit", ((TextView) view.findViewById(R.id.ad_body)).getText().toString());
    }

    @Test
    public void bannerWinsAFallAfterTheFakeUnit() {
        Recorder<AdFall> listener = new Recorder<>();
        // The fake tier fails, so the second tier's MoPub banner is the one that loads.
        AdFall fall = AdFallTest.fakeThen(unit("banner", "unit"), listener);
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        assertTrue(fall.ad() instanceof AdBannerMopub);
    }
}
