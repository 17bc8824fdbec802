// Stand-in for Firebase Analytics, whose servers can't be had here.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // A new, empty instance on each call; the SDK returns one shared instance.
        return new FirebaseAnalytics();
    }
}
