package com.lorratec.ad.applovin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.lorratec.ad.AdBanner;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.multi.AdFall;
import com.lorratec.ad.multi.AdFallTest;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplovinTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerReportsItsLoadDisplayClickAndHide() {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, new Unit().setNetwork("applovin").setFormat("banner").setAd_id("b"));
        Recorder<AdBanner> recorder = new Recorder<>();
        AdBannerApplovin ad = new AdBannerApplovin();
        ad.load(mActivity, params, recorder);
        idle();
        assertTrue(ad.getView() instanceof AppLovinAdView);

        FrameLayout content = new FrameLayout(mActivity);
        mActivity.setContentView(content);
        content.addView(ad.getView());
        idle();
        ad.getView().performClick();
        content.removeView(ad.getView());
        idle();
        assertEquals(asList("load", "loaded", "impression", "shown", "clicked", "dismissed"), recorder.events);
    }

    @Test
    public void bannerWinsAWaterfallAfterTheFakeUnit() {
        Recorder<AdFall> recorder = new Recorder<>();
        AdFall fall = AdFallTest.fakeThen(new Unit().setNetwork("applovin").setFormat("banner").setAd_id("b"), recorder);

        assertEquals(asList("load", "loaded"), recorder.events);
        assertTrue(fall.ad() instanceof AdBannerApplovin);
    }
}
