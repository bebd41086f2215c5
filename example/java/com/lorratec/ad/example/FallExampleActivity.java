/*
 * Sets up a screen whose only content is a FrameLayout, prepares AdMob, and loads one placement
 * through an AdFall made of two tiers: first a single fake SDK unit, then a single AdMob banner.
 * The outcome arrives on the listener: onLoaded adds the winning unit's view to the frame and
 * prints which tier held that unit and the meta it reports, while onFailed prints the error code
 * and message. The AdFall is kept in a field so that onDestroy reaches the instance that loaded.
 */
package com.lorratec.ad.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lorratec.ad.AdBanner;
import com.lorratec.ad.AdListenerBase;
import com.lorratec.ad.AdUnit;
import com.lorratec.ad.admob.AdAdmobHelper;
import com.lorratec.ad.multi.AdFall;
import com.lorratec.ad.protocol.Meta;
import com.lorratec.ad.protocol.Placement;
import com.lorratec.ad.protocol.Setting;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A caller of the library: loads a placement of two tiers, a fake SDK unit and then an AdMob
 * banner, through AdFall, shows the winner's view and prints which tier won and what it shows.
 */
public class FallExampleActivity extends Activity {
    private final AdFall mFall = new AdFall();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout content = new FrameLayout(this);
        setContentView(content);
        AdAdmobHelper.init(this);

        // Each inner Vector is one tier; the banner unit's timeout of 5000 is half the placement's
        // 10000.
        final Vector<Vector<Unit>> tiers = new Vector<>(Arrays.asList(
                new Vector<>(Arrays.asList(new Unit().setNetwork("sdk").setFormat("fake").setAd_id("fake-1"))),
                new Vector<>(Arrays.asList(new Unit().setNetwork("admob").setFormat("banner")
                        .setAd_id("com.example.game").setSize("320x50_mb").setTimeout(5000)))));
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.PLACEMENT, new Placement().setId("home").setTimeout(10000).setUnits(tiers));
        params.put(AdUtil.SETTING, new Setting());
        // Prints each event indented by two spaces, with its info after a space only when info is
        // non-null: onLoad with null info prints "  onLoad".
        params.put(AdUtil.LOGGER, (AdLogger) (event, info) -> System.out.println("  " + event + (info != null ? " " + info : "")));

        mFall.load(this, params, new AdListenerBase<AdFall>() {
            @Override
            public void onLoaded(AdFall fall) {
                AdUnit winner = fall.ad();
                View view = ((AdBanner) winner).getView();
                content.addView(view);
                Meta meta = winner.getMeta();
                // Finds the winner's tier by asking each tier whether it contains the winner's
                // Unit; i counts from 0, so the banner tier, at index 1, prints as tier 2.
                for (int i = 0; i < tiers.size(); i++) {
                    if (tiers.get(i).contains(winner.getUnit())) {
                        System.out.println("tier " + (i + 1) + " won: " + AdUtil.adShortInfo(winner));
                    }
                }
                System.out.println("it shows a " + view.getClass().getSimpleName() + ": \"" + meta.getTitle()
                        + "\", \"" + meta.getText() + "\", " + meta.getCta() + " -> " + meta.getPkg());
            }

            @Override
            public void onFailed(AdFall fall, int errorCode, String message, Object arg) {
                System.out.println("no tier won: " + errorCode + " " + message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys the fall before the activity's own teardown runs.
        mFall.destroy();
        super.onDestroy();
    }
}
