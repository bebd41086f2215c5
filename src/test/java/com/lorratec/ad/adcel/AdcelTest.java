package com.lorratec.ad.adcel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.adcel.adbanner.BannerAdContainer;
import co.adcel.nativeads.MediaLayout;
import co.adcel.nativeads.NativeAdView;

import com.lorratec.ad.Ad;
import com.lorratec.ad.R;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.protocol.Setting;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.view.AdNativeViewBuilder;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdcelTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void endSession() {
        AdAdcelHelper.onDestroy(mActivity);
    }

    private void init(String key, String mask) {
        AdAdcelHelper.init(mActivity, new Setting().setAdcel_app_key(key).setAdcel_type_mask(mask));
    }

    private <T> Recorder<T> load(Ad<T> ad, boolean media) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, new Unit().setNetwork("adcel").setMedia(media));
        Recorder<T> recorder = new Recorder<>();
        ad.load(mActivity, params, recorder);
        idle();
        return recorder;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsWhenAvailableAndShowsOnce() {
        init("", "");
        AdInterstitialAdcel ad = new AdInterstitialAdcel();
        Recorder<?> recorder = load(ad, true);
        ad.show();
        idle();
        assertEquals(asList("load", "failed 8 NotAvailable", "expired"), recorder.events);

        init("app", "");
        ad = new AdInterstitialAdcel();
        recorder = load(ad, true);
        ad.show();
        ad.show();
        idle();
        assertEquals(asList("load", "loaded", "shown", "expired"), recorder.events);
    }

    @Test
    public void nativeAdOfTheFirstKeyBindsItsVideoOrImage() {
        assertEquals(asList("load", "failed 6 NotInitialized"), load(new AdNativeAdcel(), true).events);

        init("first", "video");
        init("second", "");
        FrameLayout parent = new FrameLayout(mActivity);
        mActivity.setContentView(parent);
        AdNativeViewBuilder builder = new AdNativeViewBuilder(R.layout.ad_native).setTitleId(R.id.ad_title).setImageId(R.id.ad_image);

        AdNativeAdcel ad = new AdNativeAdcel();
        Recorder<?> recorder = load(ad, true);
        View view = ad.bind(mActivity, builder, parent);
        assertTrue(view instanceof NativeAdView);
        assertEquals("first ad 1", ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
        ViewGroup main = view.findViewById(R.id.ad_main);
        assertTrue(main.getChildAt(1) instanceof MediaLayout);
        assertEquals(View.GONE, view.findViewById(R.id.ad_image).getVisibility());
        parent.addView(view);
        view.performClick();
        idle();
        assertEquals(asList("load", "loaded", "bind", "shown", "clicked"), recorder.events);

        ad = new AdNativeAdcel();
        load(ad, false);
        view = ad.bind(mActivity, builder, parent);
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.ad_main)).getChildCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_image).getVisibility());
    }

    @Test
    public void bannerLoadsOnceTheSdkIsInitialised() {
        assertEquals(asList("load", "failed 1 NotInitialized"), load(new AdBannerAdcel(), true).events);
        new AdBannerAdcel().destroy(); // never loaded: nothing to destroy

        init("app", "");
        AdBannerAdcel ad = new AdBannerAdcel();
        Recorder<?> recorder = load(ad, true);
        assertTrue(ad.getView() instanceof BannerAdContainer);
        mActivity.setContentView(ad.getView());
        idle();
        ad.getView().performClick();
        idle();
        assertEquals(asList("load", "loaded", "impression", "shown", "clicked"), recorder.events);
    }
}
