// Stand-in for the User Messaging Platform's consent state, kept in preferences: an update finds
// consent required, until the user makes a choice on the form.
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private final SharedPreferences mPrefs;

    ConsentInformation(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // The parameters are ignored and onFailure is never called; the UMP request can fail
        // through onFailure, for example without a network connection.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getConsentStatus() != ConsentStatus.OBTAINED) {
                setConsentStatus(ConsentStatus.REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return mPrefs.getInt("status", ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        mPrefs.edit().putInt("status", status).commit();
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        /**
         * NOT_REQUIRED (1) is missing, so it is never reported here, unlike the UMP.
         */
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
