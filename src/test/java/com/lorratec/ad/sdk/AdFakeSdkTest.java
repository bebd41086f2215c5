/*
 * Checks that the fake SDK's load records its load event at once and its failure only after the
 * main looper runs, with the same failure on every load.
 */
package com.lorratec.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorratec.ad.AdFake;
import com.lorratec.ad.Recorder;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.util.AdUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFakeSdkTest {

    @Test
    public void loadsThenAlwaysFails() {
        Map<String, Object> params = new HashMap<>();
        params.put(AdUtil.UNIT, new Unit().setNetwork("sdk").setFormat("fake"));
        Recorder<AdFake> listener = new Recorder<>();

        // The unit under AdUtil.UNIT names network "sdk" and format "fake"; the listener records
        // events in the order they arrive.
        new AdFakeSdk().load(RuntimeEnvironment.getApplication(), params, listener);
        assertEquals(Arrays.asList("load"), listener.events);
        // The failure is posted, so only idling the main looper delivers it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("load", "failed 1 fake always fail!"), listener.events);
    }
}
