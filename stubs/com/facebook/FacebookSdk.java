// Stand-in for the Facebook SDK, a sign-in and social service that can't be had here: set-up
// calls only.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static boolean sInitialized = false;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void sdkInitialize(Context context) {
        sInitialized = true;
    }

    public static void setAutoInitEnabled(boolean flag) {
    }

    public static void fullyInitialize() {
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
    }

    /**
     * A fixed string here, not the SDK's real version number.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }
}
