// Stand-in for the User Messaging Platform: the consent form, shown when consent is required, is
// refused, unless a test's own call to giveConsentOnForm had the user give consent. Either choice
// obtains the status, and the form saves it as TCF purpose consents in the default preferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.ump", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(prefs(context));
    }

    /**
     * What the user's tap on the form's consent button does; only tests call it.
     */
    public static void giveConsentOnForm(Context context) {
        prefs(context).edit().putBoolean("gives_consent", true).commit();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation information = getConsentInformation(activity);
            if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                boolean gives = prefs(activity).getBoolean("gives_consent", false);
                // Only this one TCF key is written; the UMP form also stores others, such as
                // IABTCF_TCString and IABTCF_gdprApplies.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("IABTCF_PurposeConsents", gives ? "1111111111" : "0000000000").commit();
                information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            }
            // Always a null error here; the UMP passes a FormError when the form can't be loaded
            // or shown.
            listener.onConsentFormDismissed(null);
        });
    }
}
