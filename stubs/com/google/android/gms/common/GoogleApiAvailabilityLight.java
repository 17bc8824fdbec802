// Stand-in for Google Play services' availability check: the services count as present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {

    private static final GoogleApiAvailabilityLight sInstance = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return sInstance;
    }

    /**
     * 0 is ConnectionResult.SUCCESS.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        // Fixed for every device; the real check returns other codes when Play services are
        // missing, outdated or disabled.
        return 0;
    }
}
