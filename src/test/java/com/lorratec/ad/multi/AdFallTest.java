/*
 * Tests how AdFall works through a placement's tiers of units. It tries the tiers in order, stops
 * at the first unit that loads, picks one unit at random inside a tier, and appends the tiers of
 * an enabled Backup. Clink units load from the AD_REQUEST's offerer, and the LOGGER collects each
 * unit's events into mLog. The tests also check failure: "failed 10 fall end" when nothing loads,
 * and "failed 3 timeout" when the placement's timeout runs out first.
 */
package com.lorratec.ad.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorratec.ad.AdSdk;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.clink.AdNativeClink;
import com.lorratec.ad.protocol.Backup;
import com.lorratec.ad.protocol.ClinkNativeOffer;
import com.lorratec.ad.protocol.Placement;
import com.lorratec.ad.protocol.Setting;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdFallTest {
    /**
     * Each line is an event and its info joined by a space, for example "onFailed sdk_fake_f 1
     * fake always fail!".
     */
    private final List<String> mLog = new ArrayList<>();
    private final Recorder<AdFall> mListener = new Recorder<>();
    private final AdFall mFall = new AdFall();

    static Unit fake(String id) {
        // The log shows this unit as network, format and ad id joined with underscores, as in
        // sdk_fake_f. It fails on every load.
        return new Unit().setNetwork("sdk").setFormat("fake").setAd_id(id);
    }

    /**
     * A Clink native unit; it loads from the params' offerer.
     */
    static Unit clink(String id) {
        return new Unit().setNetwork("clink").setFormat("native").setAd_id(id);
    }

    @SafeVarargs
    static Vector<Vector<Unit>> tiers(Vector<Unit>... tiers) {
        // The outer order is the order in which the tiers are tried.
        return new Vector<>(Arrays.asList(tiers));
    }

    static Vector<Unit> tier(Unit... units) {
        return new Vector<>(Arrays.asList(units));
    }

    /**
     * Loads a fall of two tiers, the fake SDK and then unit, as a caller does, and runs the looper.
     */
    public static AdFall fakeThen(Unit unit, Recorder<AdFall> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.PLACEMENT, new Placement().setUnits(tiers(tier(fake("f")), tier(unit))));
        AdFall fall = new AdFall();
        fall.load(RuntimeEnvironment.getApplication(), params, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return fall;
    }

    private Map<String, Object> params(Placement placement) {
        AdSdk.AdRequest request = new AdSdk.AdRequest();
        // The offerer returns an offer right away, so a Clink native unit loads without a network
        // request.
        request.clinkNativeOfferer = () -> new ClinkNativeOffer().setTitle("offer");
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.PLACEMENT, placement);
        params.put(AdUtil.AD_REQUEST, request);
        // The cast gives the lambda a target type, because the map's values are plain Objects.
        params.put(AdUtil.LOGGER, (AdLogger) (event, info) -> mLog.add(event + " " + info));
        return params;
    }

    private void load(Map<String, Object> params) {
        mFall.load(RuntimeEnvironment.getApplication(), params, mListener);
        // The fall loads and reports through posted callbacks, so the looper has to run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void triesTiersInOrderAndTheFirstUnitThatLoadsWins() {
        // a unit of no known network is passed over, the fake one fails, then Clink loads
        load(params(new Placement().setUnits(tiers(
                tier(new Unit().setNetwork("nowhere").setFormat("banner")), tier(fake("f")), tier(clink("c")), tier(fake("g"))))));

        assertEquals(Arrays.asList("load", "loaded"), mListener.events);
        assertTrue(mFall.ad() instanceof AdNativeClink);
        assertEquals("c", mFall.ad().getUnit().getAd_id());
        assertTrue(mLog.contains("onFailed sdk_fake_f 1 fake always fail!"));
        // Nothing mentions the tier after the winner, so the fall stops once a unit has loaded.
        assertTrue(mLog.toString(), mLog.stream().noneMatch(line -> line.contains("_g")));
    }

    @Test
    public void triesBackupTiersAfterThePlacementsOwn() throws Exception {
        JSONObject unit = new JSONObject();
        clink("backup").write(unit);
        Backup backup = new Backup();
        // The units field takes a JSON array of tiers, each an array of unit objects, keyed by the
        // field descriptor's name.
        backup.read(new JSONObject().put(Backup.UNITS_FIELD_DESC.name(), new JSONArray().put(new JSONArray().put(unit))));

        Map<String, Object> params = params(new Placement().setUnits(tiers(tier(fake("f")))));
        params.put(AdUtil.BACKUP, backup);
        // The placement's only tier is the fake one, which fails, so the backup's Clink unit is
        // the one that loads.
        load(params);
        assertEquals(Arrays.asList("load", "loaded"), mListener.events);
        assertEquals("backup", mFall.ad().getUnit().getAd_id());

        // an enabled backup without units adds none
        params.put(AdUtil.BACKUP, new Backup());
        Recorder<AdFall> empty = new Recorder<>();
        new AdFall().load(RuntimeEnvironment.getApplication(), params, empty);
        shadowOf(Looper.getMainLooper()).idle();
        // A new Backup is enabled but has no units, so nothing follows the failed fake tier.
        assertEquals(Arrays.asList("load", "failed 10 fall end"), empty.events);
        // The backup with units goes back into the params before the next case disables it.
        params.put(AdUtil.BACKUP, backup);

        // a backup that is not enabled is not tried
        backup.read(new JSONObject().put(Backup.ENABLE_FIELD_DESC.name(), false));
        Recorder<AdFall> disabled = new Recorder<>();
        new AdFall().load(RuntimeEnvironment.getApplication(), params, disabled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("load", "failed 10 fall end"), disabled.events);

        // a placement without tiers of its own takes none from the backup
        params.put(AdUtil.PLACEMENT, new Placement());
        Recorder<AdFall> listener = new Recorder<>();
        new AdFall().load(RuntimeEnvironment.getApplication(), params, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Even with the enabled backup in the params, a placement that has no tiers ends at "fall
        // end".
        assertEquals(Arrays.asList("load", "failed 10 fall end"), listener.events);
    }

    @Test
    public void picksTheUnitOfATierAtRandom() {
        // If each unit is picked half the time, the chance that 30 loads all pick the same one is
        // 2 in 2^30.
        Map<String, Object> params = params(new Placement().setUnits(tiers(tier(clink("a"), clink("b")))));
        Set<String> winners = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            AdFall fall = new AdFall();
            fall.load(RuntimeEnvironment.getApplication(), params, new Recorder<>());
            shadowOf(Looper.getMainLooper()).idle();
            winners.add(fall.ad().getUnit().getAd_id());
        }
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), winners);
    }

    @Test
    public void failsWithFallEndWhenEveryTierFails() {
        load(params(new Placement().setUnits(tiers(tier(fake("f")), tier(fake("g"))))));

        assertEquals(Arrays.asList("load", "failed 10 fall end"), mListener.events);
        assertTrue(mLog.contains("onFailed sdk_fake_g 1 fake always fail!"));
        assertNull(mFall.ad());
    }

    @Test
    public void failsWhenThePlacementTimesOut() throws Exception {
        // a Clink server that takes the request and never answers
        try (ServerSocket server = new ServerSocket(0)) {
            Setting setting = new Setting().setClink_url("http://localhost:" + server.getLocalPort() + "/offers")
                    .setClink_pubid("1").setClink_token("token");
            Map<String, Object> params = params(new Placement().setTimeout(500).setUnits(tiers(tier(clink("c")))));
            // With no AD_REQUEST there is no offerer, so the Clink unit has to ask the server at
            // the setting's URL.
            params.remove(AdUtil.AD_REQUEST);
            params.put(AdUtil.SETTING, setting);

            load(params);
            // Before the timeout only "load" has been reported.
            assertEquals(Arrays.asList("load"), mListener.events);
            // Moving the looper clock forward by the placement's 500 ms runs the timeout.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

            assertEquals(Arrays.asList("load", "failed 3 timeout"), mListener.events);
            assertNull(mFall.ad());
        }
    }
}
