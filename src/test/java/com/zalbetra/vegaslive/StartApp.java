/*
 * Launches the app under Robolectric and asserts nothing, so it fails only if launch throws.
 */
package com.zalbetra.vegaslive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the README's start command. It launches VegasLive as the launcher does, runs its
 * first seconds and prints its log (logcat) to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Set first, so lines logged during launch reach stdout too.
        ShadowLog.stream = System.out;
        NativeCalls.launch();
    }
}
