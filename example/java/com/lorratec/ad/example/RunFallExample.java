package com.lorratec.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs FallExampleActivity under Robolectric, the Android host here:
 * mvn -q -B test -Dtest=RunFallExample
 */
@RunWith(RobolectricTestRunner.class)
public class RunFallExample {

    @Test
    public void run() {
        Robolectric.buildActivity(FallExampleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
