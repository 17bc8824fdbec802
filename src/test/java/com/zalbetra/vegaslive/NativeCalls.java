/*
 * Records the native calls the app makes as plain strings in one shared list, which tests read and
 * clear with take. launch builds VegasLive from a launcher intent, idles 3000 ms of main-looper
 * time and discards the start-up calls, so each test begins with an empty list. idle then moves
 * the looper forward whenever a test needs posted or delayed work to run.
 */
package com.zalbetra.vegaslive;

import android.content.Intent;

import com.zalbetra.vegaslive.common.NativeApiUtil;
import com.zalbetra.vegaslive.helper.billing.BillingNativeInvoker;
import com.zalbetra.vegaslive.helper.billing.BillingResponseData;
import com.zalbetra.vegaslive.helper.fb.FBNativeInvoker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native code as the tests see it: each shadow (named in robolectric.properties) receives a native
 * call and writes it down. launch starts VegasLive as the launcher does.
 */
public class NativeCalls {

    /**
     * The list is static, so it lives across tests. record and take both lock the class, so a call
     * added from another thread is not lost while a test copies and clears the list.
     */
    public static final List<String> calls = new ArrayList<>();

    static synchronized void record(String call) {
        calls.add(call);
    }

    public static synchronized List<String> take() {
        // Copying before clearing hands each call to exactly one take, and gives the caller a list
        // it can keep.
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }

    public static Intent launcherIntent() {
        // The class name is set directly, so the intent targets VegasLive without going through
        // intent resolution.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zalbetra.vegaslive", VegasLive.class.getName());
    }

    /**
     * Launches VegasLive and runs the main looper past its delayed start-up work.
     */
    public static VegasLive launch() {
        VegasLive activity = Robolectric.buildActivity(VegasLive.class, launcherIntent()).setup().get();
        idle(3000);
        take();
        return activity;
    }

    public static void idle(long millis) {
        // Runs the tasks due within the given time and advances the clock by that much; 0 runs
        // only the tasks already due.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Implements(NativeApiUtil.class)
    public static class ShadowNativeApiUtil {
        @Implementation
        protected static void sendDeepLinkEvent() {
            record("sendDeepLinkEvent");
        }

        @Implementation
        protected static void onNotificationAuthGrant(int setting) {
            record("onNotificationAuthGrant " + setting);
        }
    }

    @Implements(Ads.class)
    public static class ShadowAds {
        @Implementation
        protected static void OnShowAdsCompleted(int result) {
            record("OnShowAdsCompleted " + result);
        }
    }

    @Implements(GooglePlayGamesHelper.class)
    public static class ShadowGooglePlayGamesHelper {
        @Implementation
        protected static void onCheckSignIn(int status) {
            record("onCheckSignIn " + status);
        }

        @Implementation
        protected static void onGetPlayerId(String playerId) {
            record("onGetPlayerId " + playerId);
        }
    }

    @Implements(BillingNativeInvoker.class)
    public static class ShadowBillingNativeInvoker {
        /**
         * Joins the five fields with single spaces, so an empty order id and an empty token still
         * keep their separators and the line ends in two spaces.
         */
        static String describe(BillingResponseData data) {
            return data.getErrorcode() + " " + data.getProductid() + " " + data.getUserdata() + " "
                    + data.getOrderid() + " " + data.getToken();
        }

        @Implementation
        protected static void OnPurchased(BillingResponseData data) {
            record("OnPurchased " + describe(data));
        }

        @Implementation
        protected static void OnDetectedUnconsumedTransaction(BillingResponseData data) {
            record("OnDetectedUnconsumedTransaction " + describe(data));
        }
    }

    @Implements(FBNativeInvoker.class)
    public static class ShadowFBNativeInvoker {
        @Implementation
        protected static void OnRespondedLogout() {
            record("OnRespondedLogout");
        }

        @Implementation
        protected static void OnRespondedLogin(int errorcode, String msg, String userid, String token) {
            // The token is not written down, so tests compare only the code, the message and the
            // user id.
            record("OnRespondedLogin " + errorcode + " " + msg + " " + userid);
        }

        @Implementation
        protected static void OnRespondedSendRequest(int status) {
            record("OnRespondedSendRequest " + status);
        }

        @Implementation
        protected static void OnRespondedInvite(byte isSuccess) {
            // The byte is printed as a number, which gives lines such as "OnRespondedInvite 1".
            record("OnRespondedInvite " + isSuccess);
        }
    }
}
