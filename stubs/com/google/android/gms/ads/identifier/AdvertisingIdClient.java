// Stand-in for Google Play services' advertising ID: this install's ID, ad tracking not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import standin.InstallId;

public class AdvertisingIdClient {

    /**
     * Works on any thread and declares no checked exceptions; the Play services call throws
     * IllegalStateException on the main thread and can fail with IOException.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(InstallId.get(context, "advertising_id"), false);
    }

    public static final class Info {
        private final String mId;
        private final boolean mLimitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            mId = id;
            mLimitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTrackingEnabled;
        }
    }
}
