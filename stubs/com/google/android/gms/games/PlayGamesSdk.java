// Stand-in for the Play Games Services SDK; Play Games is a sign-in service of the device.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {

    private PlayGamesSdk() {
    }

    /**
     * Empty here; in the Play Games SDK this call sets the SDK up before other Play Games calls.
     */
    public static void initialize(Context context) {
    }
}
