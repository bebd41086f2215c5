package com.lorratec.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lorratec.ad.AdBanner;
import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.multi.AdFall;
import com.lorratec.ad.multi.AdFallTest;
import com.lorratec.ad.protocol.Meta;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        AdAdmobHelper.init(mContext);
    }

    private static Map<String, Object> params(String format, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, new Unit().setNetwork("admob").setFormat(format).setAd_id(id));
        return params;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A creative of the given HTML, held where the 11.6.0 path points.
     */
    static class Creative extends FrameLayout {
        final Object mCreative;

        Creative(String html) {
            super(RuntimeEnvironment.getApplication());
            mCreative = Collections.singletonMap("mHtml", html);
        }
    }

    @Test
    public void bannerLoadsWithItsMetaAndShowsOnAttach() {
        Map<String, Object> params = params("banner", "pub-1/2");
        AdUtil.getUnit(params).setSize("320x50_mb");
        Recorder<AdBanner> listener = new Recorder<>();
        AdBannerAdmob banner = new AdBannerAdmob();
        banner.load(mContext, params, listener);
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        assertSame(AdSize.BANNER, ((AdView) banner.getView()).getAdSize());
        Meta meta = banner.getMeta();
        assertEquals("pub-1/2", meta.getTitle());
        assertEquals("https://googleads.g.doubleclick.net/aclk?sa=L&adurl=https://play.google.com/store/apps/details?id=pub-1/2", meta.getClick());
        assertEquals("https://play.google.com/store/apps/details?id=pub-1/2", meta.getPkg());
        assertEquals("https://tpc.googlesyndication.com/simgad/pub-1/2.png", meta.getImage());
        assertEquals("Install", meta.getCta());

        Robolectric.buildActivity(Activity.class).setup().get().setContentView(banner.getView());
        idle();
        banner.getView().performClick();
        assertEquals(Arrays.asList("load", "loaded", "shown", "clicked", "leave"), listener.events);

        params = params("banner", "express");
        AdUtil.getUnit(params).setSub_type(1);
        banner = new AdBannerAdmob();
        banner.load(mContext, params, listener = new Recorder<>());
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        assertSame(AdAdmobHelper.NATIVE_EXPRESS_DEFAULT_SIZE, ((NativeExpressAdView) banner.getView()).getAdSize());
        assertEquals("express", banner.getMeta().getTitle());

        new AdBannerAdmob().load(mContext, params("banner", ""), listener = new Recorder<>());
        idle();
        assertEquals(Arrays.asList("load", "failed 1 ERROR_CODE_NO_FILL"), listener.events);
    }

    @Test
    public void interstitialShowsOnceLoadedAndReportsOpenAndLeave() {
        Recorder<AdInterstitial> listener = new Recorder<>();
        AdInterstitialAdmob ad = new AdInterstitialAdmob();
        ad.load(mContext, params("interstitial", "inter"), listener);
        ad.show();
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        assertEquals("inter", ad.getMeta().getTitle());

        ad.show();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        ad.show();
        idle();
        assertEquals(Arrays.asList("load", "loaded", "impression", "shown", "clicked", "leave", "dismissed"), listener.events);

        new AdInterstitialAdmob().load(mContext, params("interstitial", null), listener = new Recorder<>());
        idle();
        assertEquals(Arrays.asList("load", "failed 1 ERROR_CODE_NO_FILL"), listener.events);
    }

    @Test
    public void sizesAndErrorNames() {
        AdSize def = new AdSize(1, 1);
        assertSame(AdSize.MEDIUM_RECTANGLE, AdAdmobHelper.adSize("300x250_as", def));
        assertSame(AdSize.SMART_BANNER, AdAdmobHelper.adSize("smart_banner", def));
        AdSize size = AdAdmobHelper.adSize("728x 91", def);
        assertEquals(728, size.getWidth());
        assertEquals(91, size.getHeight());
        assertSame(def, AdAdmobHelper.adSize("wide", def));
        assertSame(def, AdAdmobHelper.adSize(null, def));

        assertEquals("ERROR_CODE_NO_FILL", AdAdmobHelper.toErrorString(3));
        assertEquals("ERROR_CODE_INTERNAL_ERROR", AdAdmobHelper.toErrorString(0));
        assertEquals("ERROR_CODE_UNKNOWN", AdAdmobHelper.toErrorString(9));
    }

    private static Meta meta(String html) {
        return AdAdmobHelper.getBannerNativeExpressMeta(new Creative(html));
    }

    @Test
    public void metaFromSlotJsonElsePatternsElseUnescapedPatterns() {
        String html = "<script>ad_slot = [{\"click\":\"https://c.test/a?adurl=//s.test/p&x=1\",\"image\":\"//i.test/b.png\",\"title\":\"T\"}];</script>";
        Meta meta = meta(html);
        assertEquals("https://c.test/a?adurl=//s.test/p&x=1", meta.getClick());
        assertEquals("https://s.test/p", meta.getPkg());
        assertEquals("https://i.test/b.png", meta.getImage());
        assertEquals("T", meta.getTitle());
        assertEquals(html, meta.getContent());

        // a slot without a click falls through to the markup
        html = "ad_slot = [{\"title\":\"T\"}]; <a data-click=\"//c.test/a?adurl=https://s.test/q\"><img src=\"//i.test/c.png\"></a>";
        meta = meta(html);
        assertEquals("https://c.test/a?adurl=https://s.test/q", meta.getClick());
        assertEquals("https://s.test/q", meta.getPkg());
        assertEquals("https://i.test/c.png", meta.getImage());
        assertNull(meta.getTitle());

        for (String q : new String[]{"\\x22", "\\\""}) {
            html = "document.write('<a data-click=" + q + "//c.test/e" + q + "><img src=" + q + "//i.test/e.png" + q + ">');";
            meta = meta(html);
            assertEquals("https://c.test/e", meta.getClick());
            assertEquals("https://i.test/e.png", meta.getImage());
            assertNull(meta.getPkg());
            assertEquals(html, meta.getContent());
        }

        // absolute links stay as they are, and so does a package name
        meta = meta("<a data-click=\"http://c.test/a?adurl=com.example.app\"><img src=\"http://i.test/d.png\"></a>");
        assertEquals("http://c.test/a?adurl=com.example.app", meta.getClick());
        assertEquals("com.example.app", meta.getPkg());
        assertEquals("http://i.test/d.png", meta.getImage());

        assertNull(meta("<img src=\"//i.test/c.png\">"));
        assertNull(meta("ad_slot = [{\"click\":}]; <a data-click=\"//c.test/a\">"));
    }

    @Test
    public void admobBannerWinsAFallAfterTheFakeUnit() {
        Recorder<AdFall> listener = new Recorder<>();
        AdFall fall = AdFallTest.fakeThen(AdUtil.getUnit(params("banner", "fall")), listener);
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        assertTrue(fall.ad() instanceof AdBannerAdmob);
        assertEquals("fall", fall.ad().getMeta().getTitle());
    }
}
