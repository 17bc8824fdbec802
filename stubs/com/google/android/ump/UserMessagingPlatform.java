// Stand-in for the User Messaging Platform: the consent form, shown when consent is required, is
// dismissed without it, unless a test's own call to giveConsentOnForm had the user give it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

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
            if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
                    && prefs(activity).getBoolean("gives_consent", false)) {
                information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
