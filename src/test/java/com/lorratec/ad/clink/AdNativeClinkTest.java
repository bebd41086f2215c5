package com.lorratec.ad.clink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import clink.server.ClinkServer;

import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdSdk;
import com.lorratec.ad.R;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.protocol.ClinkNativeOffer;
import com.lorratec.ad.protocol.Setting;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.Reporter;
import com.lorratec.ad.view.AdNativeViewBuilder;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdNativeClinkTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ClinkServer mServer = new ClinkServer(0);
    private final String mBase = mServer.url().replace("/offers", "");
    private final Recorder<AdNative> mListener = new Recorder<>();

    public AdNativeClinkTest() throws Exception {
    }

    @After
    public void stop() {
        mServer.stop();
    }

    private ClinkNativeOffer offer(String name) {
        return new ClinkNativeOffer().setTitle(name).setDesc(name + " text").setPackage_name("com.example." + name)
                .setIcon_url(mBase + "/icon/" + name).setBanner_url(mBase + "/image/" + name)
                .setClick_url("https://example.com/" + name).setImpression_url(mBase + "/imp?offer=" + name);
    }

    private Map<String, Object> params(Setting setting) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, new Unit().setNetwork("clink").setFormat("native").setAd_id("home"));
        params.put(AdUtil.SETTING, setting.setClink_url(mServer.url()).setClink_token("token"));
        params.put(AdUtil.REPORTER, new Reporter());
        params.put(AdUtil.AD_REQUEST, new AdSdk.AdRequest());
        return params;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private AdNativeClink load(Map<String, Object> params, Recorder<AdNative> listener) throws Exception {
        AdNativeClink ad = new AdNativeClink();
        ad.load(mApp, params, listener);
        await(() -> listener.events.stream().anyMatch(e -> e.equals("loaded") || e.startsWith("failed")));
        return ad;
    }

    private View bind(AdNativeClink ad) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View view = ad.bind(activity, new AdNativeViewBuilder(R.layout.ad_native).setIconId(R.id.ad_icon).setTitleId(R.id.ad_title)
                .setBodyId(R.id.ad_body).setImageId(R.id.ad_image).setCallToActionId(R.id.ad_cta), parent);
        parent.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private long offerRequests() {
        return mServer.requests.stream().filter(uri -> uri.startsWith("/offers")).count();
    }

    @Test
    public void fetchesAnOfferBindsItAndReportsItsImpression() throws Exception {
        mServer.offers.addAll(Arrays.asList(offer("a"), offer("b")));
        View view = bind(load(params(new Setting().setClink_pubid("7")), mListener));

        assertEquals(Arrays.asList("load", "loaded", "bind", "shown"), mListener.events);
        assertEquals("a", ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("a text", ((TextView) view.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Download", ((TextView) view.findViewById(R.id.ad_cta)).getText().toString());
        String request = mServer.requests.get(0);
        assertTrue(request, request.contains("pubid=7") && request.contains("app_token=token") && request.contains("ad_count=1"));
        // the impression through the Reporter, the icon and the image through the image loader
        List<String> sent = Arrays.asList("/imp?offer=a", "/icon/a", "/image/a");
        await(() -> mServer.requests.containsAll(sent));
        assertTrue(mServer.requests.toString(), mServer.requests.containsAll(sent));
    }

    @Test
    public void theCacheServesLaterLoadsSkippingUsedOffersAndInstalledApps() throws Exception {
        mServer.offers.addAll(Arrays.asList(offer("a"), offer("b"), offer("c")));
        Map<String, Object> params = params(new Setting().setClink_pubid("7").setClink_native_cache_enable(true)
                .setClink_native_cache_expire(60000).setClink_native_cache_count(3).setClink_native_cache_strategy("first"));
        assertEquals("a", load(params, new Recorder<>()).getTitle());
        // the fetch saves its batch just after it posts loaded
        await(() -> ClinkApi.loadLastClinkNativeOfferResponse(mApp, "7") != null);
        // another pubid has a cache of its own: it fetches
        Setting setting = ((Setting) params.get(AdUtil.SETTING)).setClink_pubid("8");
        assertEquals("a", load(params, new Recorder<>()).getTitle());
        assertEquals(2, offerRequests());
        setting.setClink_pubid("7");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.b";
        shadowOf(mApp.getPackageManager()).installPackage(installed);

        assertEquals("c", load(params, new Recorder<>()).getTitle());
        assertEquals(2, offerRequests());
        assertTrue(mServer.requests.get(0).contains("ad_count=3"));

        // every cached offer used or installed: a new batch is fetched
        assertEquals("a", load(params, new Recorder<>()).getTitle());
        assertEquals(3, offerRequests());
    }

    @Test
    public void failsWhenTheServerDoesNotAnswerInTheUnitsTimeout() throws Exception {
        // a Clink server that takes the request and never answers
        try (ServerSocket server = new ServerSocket(0)) {
            Map<String, Object> params = params(new Setting().setClink_pubid("7"));
            ((Setting) params.get(AdUtil.SETTING)).setClink_url("http://localhost:" + server.getLocalPort() + "/offers");
            AdUtil.getUnit(params).setTimeout(200);
            new AdNativeClink().load(mApp, params, mListener);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(Arrays.asList("load", "failed 3 timeout"), mListener.events);
        }
    }

    @Test
    public void aCallersOffererReplacesTheFetch() throws Exception {
        Map<String, Object> params = new HashMap<>();
        AdSdk.AdRequest request = new AdSdk.AdRequest();
        request.clinkNativeOfferer = () -> offer("mine");
        params.put(AdUtil.AD_REQUEST, request);
        assertEquals("mine", load(params, mListener).getTitle());
        assertEquals(Arrays.asList("load", "loaded"), mListener.events);

        request.clinkNativeOfferer = () -> null;
        Recorder<AdNative> listener = new Recorder<>();
        load(params, listener);
        assertEquals(Arrays.asList("load", "failed 1 No Fill"), listener.events);
        assertEquals(0, offerRequests());
    }

    @Test
    public void failsWithoutASettingOrAnOffer() throws Exception {
        // the unit's id is not numeric and the setting has no pubid
        load(params(new Setting()), mListener);
        assertEquals(Arrays.asList("failed 2 Param Error"), mListener.events);
        assertTrue(mServer.requests.isEmpty());

        Recorder<AdNative> listener = new Recorder<>();
        load(params(new Setting().setClink_pubid("7")), listener);
        assertEquals(Arrays.asList("load", "failed 1 no offer"), listener.events);
    }

    @Test
    public void aClickOpensTheClickUrlUnlessCustom() throws Exception {
        mServer.offers.add(offer("a"));
        Map<String, Object> params = params(new Setting().setClink_pubid("7"));
        bind(load(params, mListener)).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
        assertTrue(mListener.events.contains("clicked"));

        ((AdSdk.AdRequest) params.get(AdUtil.AD_REQUEST)).clinkCustomOnClick = true;
        Recorder<AdNative> listener = new Recorder<>();
        bind(load(params, listener)).performClick();
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertTrue(listener.events.contains("clicked"));
    }
}
