// Stand-in for Vungle's mediation consent, an ad network that can't be had here: it keeps the
// consent it was given.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public final class VungleConsent {

    private static Vungle.Consent sConsent;

    private VungleConsent() {
    }

    /**
     * The message version is ignored, unlike Vungle's, which records it.
     */
    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
        sConsent = consent;
    }

    public static Vungle.Consent getCurrentVungleConsent() {
        return sConsent;
    }
}
