// Stand-in for Firebase Cloud Messaging, whose servers can't be had here: the registration token
// is this install's.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import standin.InstallId;

public class FirebaseMessaging {

    private final FirebaseApp mApp;

    private FirebaseMessaging(FirebaseApp app) {
        mApp = app;
    }

    public static FirebaseMessaging getInstance() {
        // A new instance on each call; the SDK keeps one per FirebaseApp.
        return new FirebaseMessaging(FirebaseApp.getInstance());
    }

    public Task<String> getToken() {
        return Tasks.forResult(InstallId.get(mApp.getApplicationContext(), "fcm_token"));
    }
}
