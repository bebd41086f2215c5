package com.lorratec.ad.appnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.base.Appnext;
import com.lorratec.ad.Ad;
import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdNativeList;
import com.lorratec.ad.AdRewardedVideo;
import com.lorratec.ad.R;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.view.AdNativeViewBuilder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppnextTest {

    static Map<String, Object> params(String format, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, new Unit().setNetwork("appnext").setFormat(format).setAd_id(id).setCount(3));
        return params;
    }

    static <T> Recorder<T> load(Ad<T> ad, Map<String, Object> params) {
        Recorder<T> listener = new Recorder<>();
        ad.load(RuntimeEnvironment.getApplication(), params, listener);
        idle();
        return listener;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the adapter holds of the SDK, which a caller does not see.
     */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Runs the opening of a shown full-screen ad and the adapter's shown, then taps the open ad.
     */
    static void tapTheOpenAd() {
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        ((FrameLayout) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
    }

    /**
     * A finger's tap on child, dispatched from root as the window does.
     */
    static void tap(View root, View child) {
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        ((ViewGroup) root).offsetDescendantRectToMyCoords(child, rect);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rect.centerX(), rect.centerY(), 0));
        }
        idle();
    }

    @Test
    public void interstitialLoadsWithItsEcpmAndShowsOnceLoaded() {
        AdInterstitialAppnext ad = new AdInterstitialAppnext();
        Recorder<AdInterstitial> listener = new Recorder<>();
        ad.load(RuntimeEnvironment.getApplication(), params("interstitial", "interstitial"), listener);
        ad.show(); // not loaded yet: nothing
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        assertEquals("1.2", ad.getMeta().getEcpm());

        ad.show();
        tapTheOpenAd();
        assertEquals(Arrays.asList("load", "loaded", "impression", "shown", "clicked", "dismissed"), listener.events);

        // a destroyed ad is not shown again
        ad.destroy();
        ad.show();
        idle();
        assertEquals(6, listener.events.size());
    }

    @Test
    public void rewardedVideoOfEachSubTypeRewardsAtVideoEnd() throws Exception {
        for (int subType : new int[]{1, 0}) {
            Map<String, Object> params = params("rewarded_video", "video");
            AdUtil.getUnit(params).setSub_type(subType);
            AdRewardedVideoAppnext ad = new AdRewardedVideoAppnext();
            Recorder<AdRewardedVideo> listener = load(ad, params);
            ad.show();
            tapTheOpenAd();

            assertEquals(Arrays.asList("load", "loaded", "impression", "shown", "clicked", "rewarded", "dismissed"), listener.events);
            assertEquals(subType == 1 ? FullScreenVideo.class : RewardedVideo.class, field(ad, "mAd").getClass());
        }
    }

    static AdNativeViewBuilder builder() {
        return new AdNativeViewBuilder(R.layout.ad_native).setTitleId(R.id.ad_title).setBodyId(R.id.ad_body)
                .setCallToActionId(R.id.ad_cta).setStarRatingId(R.id.ad_rating).setPrivacyId(R.id.ad_privacy);
    }

    @Test
    public void nativeBindsAndReportsClickPrivacyAndImpression() throws Exception {
        AdNativeAppnext ad = new AdNativeAppnext();
        Recorder<AdNative> listener = load(ad, params("native", "news"));
        assertEquals(Arrays.asList("load", "loaded"), listener.events);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View view = ad.bind(activity, builder(), parent);
        parent.addView(view);
        idle();

        assertEquals("news 1", ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("About news 1", ((TextView) view.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install news 1", ((TextView) view.findViewById(R.id.ad_cta)).getText().toString());
        assertEquals(4.5f, ((RatingBar) view.findViewById(R.id.ad_rating)).getRating(), 0f);
        ImageView privacy = view.findViewById(R.id.ad_privacy);
        assertNotNull(privacy.getDrawable());

        AppnextAd sdkAd = (AppnextAd) field(ad, "mAd");
        tap(view, view.findViewById(R.id.ad_cta));
        privacy.performClick();
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(sdkAd.impressions, sdkAd.clicks, sdkAd.privacyClicks));
        assertEquals("https://appnext.example/privacy?package=app.news.1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("load", "loaded", "impression", "bind", "shown", "clicked"), listener.events);
    }

    @Test
    public void nativeListOfTheUnitsCountSharesOneApi() throws Exception {
        AdNativeListAppnext list = new AdNativeListAppnext();
        final int[] loaded = new int[1];
        Recorder<AdNativeList> listener = new Recorder<AdNativeList>() {
            @Override
            public void onLoaded(AdNativeList ad) {
                super.onLoaded(ad);
                loaded[0] = ad.getAdNativeList().size();
            }
        };
        list.load(RuntimeEnvironment.getApplication(), params("native_list", "feed"), listener);
        idle();
        assertEquals(3, loaded[0]);

        List<AdNative> ads = list.getAdNativeList();
        for (AdNative ad : ads) {
            assertSame(field(list, "mApi"), field(ad, "mApi"));
        }
        assertEquals("feed 3", ads.get(2).getTitle());

        // an item's events reach the list's listener, the list as their source
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = ads.get(1).bind(parent.getContext(), builder(), parent);
        view.performClick();
        idle();
        assertEquals(Arrays.asList("load", "loaded", "clicked", "bind"), listener.events);
    }

    @Test
    public void anEmptyPlacementFailsWithNoAds() {
        List<String> failed = Arrays.asList("load", "failed 1 No Ads");
        assertEquals(failed, load(new AdInterstitialAppnext(), params("interstitial", "")).events);
        assertEquals(failed, load(new AdRewardedVideoAppnext(), params("rewarded_video", null)).events);
        assertEquals(failed, load(new AdNativeAppnext(), params("native", "")).events);
        assertEquals(failed, load(new AdNativeListAppnext(), params("native_list", "")).events);
    }

    @Test
    public void helperInitialisesTheSdkOnce() {
        int before = Appnext.sInits;
        AdAppnextHelper.init(RuntimeEnvironment.getApplication());
        AdAppnextHelper.init(RuntimeEnvironment.getApplication());
        assertEquals(1, Appnext.sInits - before);
    }
}
