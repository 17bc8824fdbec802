// Stand-in for Fyber's Inneractive ad manager, an ad network that can't be had here: it keeps the
// GDPR consent it was given.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {

    private static Boolean sGdprConsent;

    private InneractiveAdManager() {
    }

    public static void setGdprConsent(boolean wasConsentGiven) {
        sGdprConsent = wasConsentGiven;
    }

    public static Boolean getGdprConsent() {
        return sGdprConsent;
    }
}
