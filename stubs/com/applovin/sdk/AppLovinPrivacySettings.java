// Stand-in for AppLovin's privacy settings, an ad network that can't be had here: it keeps the
// consent it was given.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    private static boolean sHasUserConsent;

    private AppLovinPrivacySettings() {
    }

    /**
     * The context is ignored; the consent is kept only in a static field.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        sHasUserConsent = hasUserConsent;
    }

    public static boolean hasUserConsent(Context context) {
        return sHasUserConsent;
    }
}
