/*
 * Tests the loopme banner, native video, interstitial and rewarded video adapters through the
 * ordered events each one sends to a Recorder. A banner or native video view is sized from the
 * unit's size, and it stays hidden until attach puts it into an activity's window, where it is
 * shown. Full-screen formats are shown only after the looper has delivered "loaded", and an
 * interstitial is shown only once.
 */
package com.lorratec.ad.loopme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lorratec.ad.AdBanner;
import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdRewardedVideo;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// xhdpi: a dp is 2 px
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdLoopmeTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * A null size leaves the unit's size unset, which gives the adapter's default size.
     */
    private static Map<String, Object> params(String id, String size) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, new Unit().setNetwork("loopme").setAd_id(id).setSize(size));
        return params;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSize(int width, int height, View view) {
        // The width and height are compared as one "WxH" string, so a failure prints both numbers.
        assertEquals(width + "x" + height, view.getLayoutParams().width + "x" + view.getLayoutParams().height);
    }

    private static void attach(View view) {
        // A fresh activity is built on each call, so every attached view gets its own window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        content.addView(view);
        idle();
    }

    @Test
    public void bannerSizedInDpLoadsAndShowsOnAttach() {
        Recorder<AdBanner> listener = new Recorder<>();
        AdBannerLoopme banner = new AdBannerLoopme();
        banner.load(mContext, params("key", "300x100"), listener);
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        View view = banner.getView();
        // "300x100" dp becomes 600x200 px at xhdpi, and the view stays GONE until it is attached.
        assertSize(600, 200, view);
        assertEquals(View.GONE, view.getVisibility());

        attach(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        // shown on the attach, the SDK's show is the impression
        assertEquals(Arrays.asList("load", "loaded", "shown", "impression"), listener.events);

        // without a size: 320x50 dp for a banner, 320x250 dp for a native video
        AdBannerLoopme plain = new AdBannerLoopme();
        plain.load(mContext, params("key", null), new Recorder<>());
        // 320x50 dp gives 640x100 px, and 320x250 dp gives 640x500 px.
        assertSize(640, 100, plain.getView());
        AdNativeVideoLoopme video = new AdNativeVideoLoopme();
        video.load(mContext, params("key", null), new Recorder<>());
        assertSize(640, 500, video.getView());
    }

    @Test
    public void rewardedVideoRewardsAtVideoEnd() {
        Recorder<AdRewardedVideo> listener = new Recorder<>();
        AdRewardedVideoLoopme ad = new AdRewardedVideoLoopme();
        ad.load(mContext, params("key", null), listener);
        ad.show(); // not ready yet: nothing
        idle();
        ad.show();
        idle();
        // The show before idle added nothing. Only the second show produces the
        // impression-to-dismissed sequence.
        assertEquals(Arrays.asList("load", "loaded", "impression", "shown", "rewarded", "dismissed"), listener.events);
    }

    @Test
    public void nativeVideoIsShownOnceOnAttach() {
        Recorder<AdBanner> listener = new Recorder<>();
        AdNativeVideoLoopme video = new AdNativeVideoLoopme();
        video.load(mContext, params("key", null), listener);
        idle();
        attach(video.getView());
        assertEquals(Arrays.asList("load", "loaded", "shown", "impression"), listener.events);
    }

    @Test
    public void interstitialIsShownOnceWhenReady() {
        Recorder<AdInterstitial> listener = new Recorder<>();
        AdInterstitialLoopme ad = new AdInterstitialLoopme();
        ad.load(mContext, params("key", null), listener);
        idle();
        ad.show();
        idle();
        ad.show(); // played already: nothing
        idle();
        assertEquals(Arrays.asList("load", "loaded", "impression", "shown", "dismissed"), listener.events);

        // one that did not load is not shown
        Recorder<AdInterstitial> failed = new Recorder<>();
        AdInterstitialLoopme interstitial = new AdInterstitialLoopme();
        // An empty ad id makes the load fail with code 2. The show after that adds no event.
        interstitial.load(mContext, params("", null), failed);
        idle();
        interstitial.show();
        idle();
        assertEquals(Arrays.asList("load", "failed 2 No ads found"), failed.events);
    }
}
