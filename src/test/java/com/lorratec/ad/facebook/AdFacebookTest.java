/*
 * Tests the Facebook native, native list and rewarded video adapters under Robolectric by checking
 * the ordered event names that each one reports to a Recorder listener. Each test builds params
 * from a Unit and a Setting, loads the ad, and runs the main looper with idle so that posted
 * callbacks arrive before the asserts. Native ads are then bound into mParent through mBuilder's
 * layout ids and clicked. The expected titles, package and store link are all built from the
 * unit's ad id.
 */
package com.lorratec.ad.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdNativeList;
import com.lorratec.ad.AdRewardedVideo;
import com.lorratec.ad.R;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.protocol.Setting;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.view.AdNativeViewBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFacebookTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own activity,
     * parent and builder.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout mParent = new FrameLayout(mActivity);
    /**
     * bind looks up the title, body, choices, main and image views through these ids, and the
     * asserts below find them through the same ids.
     */
    private final AdNativeViewBuilder mBuilder = new AdNativeViewBuilder(R.layout.ad_native).setIconId(R.id.ad_icon)
            .setTitleId(R.id.ad_title).setBodyId(R.id.ad_body).setCallToActionId(R.id.ad_cta).setStarRatingId(R.id.ad_rating)
            .setAdChoicePanelId(R.id.ad_choices).setMainId(R.id.ad_main).setImageId(R.id.ad_image);

    private static Map<String, Object> params(Unit unit, Setting setting) {
        Map<String, Object> params = new HashMap<>();
        // setNetwork returns the unit itself, so the map holds the caller's unit with its network
        // set to "facebook".
        params.put(AdUtil.UNIT, unit.setNetwork("facebook"));
        params.put(AdUtil.SETTING, setting);
        return params;
    }

    private static void idle() {
        // Runs everything queued on the main looper, so callbacks the adapters post reach the
        // listener before the asserts read its events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View bind(AdNative ad) {
        // The parent is set as the content view before binding so that the bound view ends up in a
        // window. The "impression" and "shown" events only appear after this and the idle.
        mActivity.setContentView(mParent);
        View view = ad.bind(mActivity, mBuilder, mParent);
        mParent.addView(view);
        idle();
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeLoadsAndBindsWithMediaAndTheWholeViewClickable() {
        Recorder<AdNative> listener = new Recorder<>();
        AdNativeFacebook ad = new AdNativeFacebook();
        // With ad id "1_2" the loaded meta gives the package "com.example.p1_2" and a store link
        // built from it, as asserted next.
        ad.load(mActivity, params(new Unit().setFormat("native").setAd_id("1_2"), new Setting()), listener);
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        assertEquals("com.example.p1_2", ad.getMeta().getPkg());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.p1_2", ad.getMeta().getClick());

        View view = bind(ad);
        assertEquals("App 1_2", text(view, R.id.ad_title));
        assertEquals("The app of placement 1_2", text(view, R.id.ad_body));
        assertEquals("Get App 1_2", text(view, R.id.ad_cta));
        // The choices container gets an AdChoicesView as its first child, and the main container
        // gets a MediaView at index 1 because the unit keeps media on by default.
        assertTrue(((ViewGroup) view.findViewById(R.id.ad_choices)).getChildAt(0) instanceof AdChoicesView);
        assertTrue(((ViewGroup) view.findViewById(R.id.ad_main)).getChildAt(1) instanceof MediaView);
        // The image view is hidden when a MediaView is shown.
        assertEquals(View.GONE, view.findViewById(R.id.ad_image).getVisibility());

        // No click areas are set, so both the root view and a child view report a click. That
        // gives the two "clicked" events.
        view.performClick();
        view.findViewById(R.id.ad_body).performClick();
        idle();
        assertEquals(Arrays.asList("load", "loaded", "impression", "bind", "shown", "clicked", "clicked"), listener.events);
    }

    @Test
    public void nativeWithoutMediaShowsTheImageAndRegistersOnlyTheClickAreas() {
        Recorder<AdNative> listener = new Recorder<>();
        AdNativeFacebook ad = new AdNativeFacebook();
        // The space in "icon| title" is still accepted: the icon and the title each report a click
        // below.
        ad.load(mActivity, params(new Unit().setFormat("native").setAd_id("3").setMedia(false),
                new Setting().setFacebook_click_areas("icon| title")), listener);
        idle();
        View view = bind(ad);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_image).getVisibility());
        // With media off, no MediaView is added, so the main container keeps its single child.
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.ad_main)).getChildCount());

        for (int id : new int[]{R.id.ad_body, R.id.ad_cta, R.id.ad_choices, R.id.ad_image}) {
            assertFalse(view.findViewById(id).hasOnClickListeners());
        }
        // Only the listed click areas get listeners. The root and every other view get none.
        assertFalse(view.hasOnClickListeners());
        view.findViewById(R.id.ad_icon).performClick();
        view.findViewById(R.id.ad_title).performClick();
        idle();
        assertEquals(Arrays.asList("load", "loaded", "impression", "bind", "shown", "clicked", "clicked"), listener.events);
    }

    @Test
    public void checkAppFailsWith9WithoutTheFacebookAppAndAnEmptyIdHasNoFill() {
        // The empty ad id together with the app check tests two things: first the check fails, and
        // once the check passes the empty id gives no fill.
        Map<String, Object> params = params(new Unit().setFormat("native").setAd_id(""), new Setting().setFacebook_check_app(true));
        Recorder<AdNative> listener = new Recorder<>();
        new AdNativeFacebook().load(mActivity, params, listener);
        Recorder<AdNativeList> list = new Recorder<>();
        new AdNativeListFacebook().load(mActivity, params, list);
        idle();
        // The check fails before any "load" event, and it fails the same way for the list adapter.
        assertEquals(Arrays.asList("failed 9 app not exist"), listener.events);
        assertEquals(Arrays.asList("failed 9 app not exist"), list.events);

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once this package is installed the check passes and the request goes out, and the empty
        // id then ends in "failed 1 No fill".
        shadowOf(mActivity.getPackageManager()).installPackage(facebook);
        listener = new Recorder<>();
        new AdNativeFacebook().load(mActivity, params, listener);
        idle();
        assertEquals(Arrays.asList("load", "failed 1 No fill"), listener.events);
    }

    @Test
    public void nativeListGivesTheUnitsCountOfAdsThatReportToIt() {
        AdNativeListFacebook ad = new AdNativeListFacebook();
        // This override puts the list size into the "loaded" event, so the assert can see how many
        // ads came back.
        Recorder<AdNativeList> listener = new Recorder<AdNativeList>() {
            @Override
            public void onLoaded(AdNativeList list) {
                events.add("loaded " + list.getAdNativeList().size());
            }
        };
        // A count of 3 gives three ads. The last one is titled "App 4_2", so each title ends with
        // the ad's index in the list.
        ad.load(mActivity, params(new Unit().setFormat("native_list").setAd_id("4").setCount(3), new Setting()), listener);
        idle();
        assertEquals(Arrays.asList("load", "loaded 3"), listener.events);

        List<AdNative> ads = ad.getAdNativeList();
        assertEquals("App 4_2", ads.get(2).getTitle());
        // Events of an ad inside the list reach the list's listener.
        bind(ads.get(0)).performClick();
        idle();
        assertEquals(Arrays.asList("load", "loaded 3", "impression", "bind", "shown", "clicked"), listener.events);
    }

    @Test
    public void rewardedVideoShowsOnceLoadedRewardsAndDismisses() {
        Recorder<AdRewardedVideo> listener = new Recorder<>();
        AdRewardedVideoFacebook ad = new AdRewardedVideoFacebook();
        // The first show comes before the looper has run, while the ad is not yet loaded, so it
        // adds no event.
        ad.load(RuntimeEnvironment.getApplication(), params(new Unit().setFormat("rewarded_video").setAd_id("5"), new Setting()), listener);
        ad.show();
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);

        ad.show();
        idle();
        assertEquals(Arrays.asList("load", "loaded", "impression", "shown", "rewarded", "dismissed"), listener.events);
    }
}
