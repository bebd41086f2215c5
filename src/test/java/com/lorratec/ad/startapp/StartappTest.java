/*
 * Tests the Startapp interstitial, native and native-list adapters under Robolectric by loading
 * each, idling the main looper and comparing the listener's recorded events as exact ordered
 * lists. Each test first calls AdStartappHelper.init, whose static inited flag the setup resets,
 * along with NativeAdDetails.sSent, the static list of impressions and clicks reported to the SDK.
 * Native ads are bound with one shared builder into mRoot, the activity's content view, and their
 * texts are read back by view id.
 */
package com.lorratec.ad.startapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorratec.ad.AdInterstitial;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdNativeList;
import com.lorratec.ad.R;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.protocol.StartappSubType;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.view.AdNativeViewBuilder;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartappTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity,
     * root and builder.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout mRoot = new FrameLayout(mActivity);
    /**
     * The tests read back only the title and call-to-action views that this builder is given.
     */
    private final AdNativeViewBuilder mBuilder = new AdNativeViewBuilder(R.layout.ad_native)
            .setTitleId(R.id.ad_title).setCallToActionId(R.id.ad_cta);

    /**
     * Runs before each test, so no test depends on the order in which the others ran.
     */
    @Before
    public void uninit() throws Exception {
        // Robolectric may keep the class loader, and the flag with it, from an earlier test
        Field inited = AdStartappHelper.class.getDeclaredField("sInited");
        inited.setAccessible(true);
        // The null target works only because the field is static.
        inited.set(null, false);
        // sSent is static and would carry entries from earlier tests into the exact-list
        // assertions.
        NativeAdDetails.sSent.clear();
        // Gives mRoot a window, so views later added to it are attached.
        mActivity.setContentView(mRoot);
    }

    /**
     * Changes the given unit in place, setting its network to "startapp".
     */
    private static Map<String, Object> params(Unit unit) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, unit.setNetwork("startapp"));
        return params;
    }

    /**
     * The adapters report through the main looper, so each assertion that follows a load, show or
     * click needs this first.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void interstitialNeedsInitThenLoadsInTheModeOfItsSubTypeAndRewardsACompletedVideo() {
        Map<String, Object> params = params(new Unit().setFormat("interstitial")
                .setSub_type(StartappSubType.REWARDED_VIDEO.getValue()));
        // A load made before a successful init records only the failure, without a "load" event.
        AdStartappHelper.init(mActivity, "dev", "", false); // no app id: not inited
        Recorder<AdInterstitial> before = new Recorder<>();
        new AdInterstitialStartapp().load(mActivity, params, before);
        idle();
        assertEquals(Arrays.asList("failed 4 not inited"), before.events);

        // Initialising again with an app id succeeds.
        AdStartappHelper.init(mActivity, "dev", "205", false);
        Recorder<AdInterstitial> listener = new Recorder<>();
        AdInterstitialStartapp ad = new AdInterstitialStartapp();
        ad.load(mActivity, params, listener);
        // Showing before the load completes records nothing, as the next assertion proves.
        ad.show(); // not loaded yet: nothing
        assertEquals(Arrays.asList("load"), listener.events);
        idle();
        ad.show();
        idle();
        // A rewarded-video sub type adds "rewarded" between "shown" and "dismissed".
        assertEquals(Arrays.asList("load", "loaded", "impression", "shown", "rewarded", "dismissed"), listener.events);

        // Every sub type maps to the AdMode of the same name.
        for (StartappSubType type : StartappSubType.values()) {
            assertEquals(type.name(), AdStartappHelper.toAdMode(type.getValue()).name());
        }
        // An unknown sub-type value falls back to AUTOMATIC.
        assertEquals(StartAppAd.AdMode.AUTOMATIC, AdStartappHelper.toAdMode(99));
    }

    @Test
    public void nativeAdBindsTheUnitsCallToActionAndSendsClickAndImpressionToTheSdk() {
        AdStartappHelper.init(mActivity, "dev", "205", false);
        Recorder<AdNative> listener = new Recorder<>();
        AdNativeStartapp ad = new AdNativeStartapp();
        ad.load(mActivity, params(new Unit().setFormat("native").setCall_to_action("Open")), listener);
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);

        View view = ad.bind(mActivity, mBuilder, mRoot);
        // The title comes from the SDK's ad, and the call to action is the unit's own "Open".
        assertEquals("205 ad 0", text(view, R.id.ad_title));
        assertEquals("Open", text(view, R.id.ad_cta));
        mRoot.addView(view);
        view.performClick();
        idle();
        assertEquals(Arrays.asList("load", "loaded", "impression", "clicked", "bind", "shown"), listener.events);
        // Exactly one impression and one click reach the SDK, in that order, for the bound ad.
        assertEquals(Arrays.asList("impression 205 ad 0", "click 205 ad 0"), NativeAdDetails.sSent);
    }

    @Test
    public void nativeListGivesTheUnitsCountAtOnLoadedWithInstallForAppsElseGo() {
        AdStartappHelper.init(mActivity, "dev", "205", false);
        final List<AdNative> ads = new ArrayList<>();
        // Keeps the loaded ads for binding; the super call still records "loaded".
        Recorder<AdNativeList> listener = new Recorder<AdNativeList>() {
            @Override
            public void onLoaded(AdNativeList list) {
                super.onLoaded(list);
                ads.addAll(list.getAdNativeList());
            }
        };
        new AdNativeListStartapp().load(mActivity, params(new Unit().setFormat("native_list").setCount(3)), listener);
        idle();
        assertEquals(Arrays.asList("load", "loaded"), listener.events);
        // The unit's count of 3 gives three ads in one onLoaded.
        assertEquals(3, ads.size());

        View app = ads.get(0).bind(mActivity, mBuilder, mRoot);
        View site = ads.get(1).bind(mActivity, mBuilder, mRoot);
        // The first ad counts as an app and gets "Install"; the second is not an app and gets
        // "Go".
        assertEquals("Install", text(app, R.id.ad_cta));
        assertEquals("Go", text(site, R.id.ad_cta));
        assertEquals("205 ad 2", text(ads.get(2).bind(mActivity, mBuilder, mRoot), R.id.ad_title));
        // a child's events reach the list's listener
        site.performClick();
        idle();
        // There is one "bind" for each bind call. None of these views is added to mRoot, and no
        // impression is expected here or in sSent.
        assertEquals(Arrays.asList("load", "loaded", "clicked", "bind", "bind", "bind"), listener.events);
        assertEquals(Collections.singletonList("click 205 ad 1"), NativeAdDetails.sSent);
    }
}
