/*
 * Drives the game's Java entry points for Play Games sign-in and event reporting under
 * Robolectric, then checks what comes back. Sign-in answers are read as strings from
 * NativeCalls.take after NativeCalls.idle. Event reporting is checked through the log lines under
 * the AppsFlyer and FirebaseCrashlytics tags, which logs collects. Each test starts with
 * NativeCalls.launch.
 */
package com.zalbetra.vegaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesAndEventsTest {

    /**
     * Returns the messages logged under tag, in the order ShadowLog recorded them; level and
     * throwable are dropped.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void signInOpensThePlayer() {
        NativeCalls.launch();

        GooglePlayGamesHelper.checkSignIn();
        GooglePlayGamesHelper.getPlayerId();
        NativeCalls.idle(0);
        // Before signIn, the check reports -1 and the player ID is empty, as the trailing space
        // shows.
        assertEquals(Arrays.asList("onCheckSignIn -1", "onGetPlayerId "), NativeCalls.take());

        GooglePlayGamesHelper.signIn();
        GooglePlayGamesHelper.checkSignIn();
        GooglePlayGamesHelper.getPlayerId();
        NativeCalls.idle(0);
        List<String> signedIn = NativeCalls.take();
        assertEquals("onCheckSignIn 0", signedIn.get(0));
        // After signIn, the check reports 0 and the ID must be non-empty with no whitespace; its
        // value isn't fixed, so only its shape is tested.
        assertTrue(signedIn.get(1).matches("onGetPlayerId \\S+"));
    }

    @Test
    public void eventsReachAppsFlyerAndCrashlytics() {
        NativeCalls.launch();
        // Drops whatever launch logged, so the lists below hold only this test's lines.
        ShadowLog.clear();

        SendEvent.sendAppsFlyerTrackEvent("bonus", "10");
        SendEvent.sendAppsFlyerTrackCustomEvent("spin", "bet", "5", "lines", "20");
        // The string "level|5|mode|" is read as key/value pairs: level=5, and mode with an empty
        // value. The next call's null values log nothing, so these five calls give four AppsFlyer
        // lines.
        SendEvent.sendAppsFlyerTrackCustomEventValues("level_up", "level|5|mode|");
        SendEvent.sendAppsFlyerTrackCustomEventValues("broken", null);
        SendEvent.sendAppsFlyerInapp("coins_100", "0.99");
        assertEquals(Arrays.asList("event bonus {value=10}", "event spin {bet=5, lines=20}",
                "event level_up {mode=, level=5}",
                "event af_purchase {af_currency=USD, af_revenue=0.99, af_content_id=coins_100}"), logs("AppsFlyer"));

        SendEvent.SendCrashlyticsUserInfo("user-7", "device-1");
        SendEvent.SendCrashlyticsLog("spin failed");
        // testApi shows up as the "non-fatal" line, after the user, device key and log lines, in
        // call order.
        SendEvent.testApi();
        assertEquals(Arrays.asList("user: user-7", "key deviceid: device-1", "log: spin failed", "non-fatal"),
                logs("FirebaseCrashlytics"));
    }
}
