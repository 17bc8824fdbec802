// Stand-in for Firebase Cloud Messaging's message: the delivering intent's extras are the data
// payload, except gcm.notification.title and gcm.notification.body, the notification payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String NOTIFICATION = "gcm.notification.";

    private final Map<String, String> mData = new HashMap<>();
    private Notification mNotification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            // Only gcm.notification. keys are left out; the SDK's getData also drops reserved keys
            // such as from, collapse_key and those starting with google. or gcm.
            if (!key.startsWith(NOTIFICATION)) {
                mData.put(key, extras.getString(key));
            }
        }
        String title = extras.getString(NOTIFICATION + "title");
        String body = extras.getString(NOTIFICATION + "body");
        if (title != null || body != null) {
            mNotification = new Notification(title, body);
        }
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
