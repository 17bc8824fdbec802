// Stand-in for the Facebook SDK's access token; Facebook can't be had here. The current token
// lives for this process, as long as a real one, 60 days.
package com.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;
    private final String mGraphDomain;
    private final Date mExpires = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));

    public AccessToken(String token, String userId, String graphDomain) {
        mToken = token;
        mUserId = userId;
        mGraphDomain = graphDomain;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Only held in memory here; the real SDK also caches the token across restarts and
        // broadcasts the change.
        sCurrent = accessToken;
    }

    /**
     * The Facebook app's link carries the token and user ID as extras; any other intent is an error.
     */
    public static void createFromNativeLinkingIntent(Intent intent, String applicationId,
            AccessTokenCreationCallback callback) {
        Bundle extras = intent.getExtras();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (extras == null || extras.getString("access_token") == null) {
                callback.onError(new FacebookException("No access token in the intent"));
            } else {
                callback.onSuccess(new AccessToken(extras.getString("access_token"), extras.getString("user_id"), null));
            }
        });
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getGraphDomain() {
        return mGraphDomain;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }

    public interface AccessTokenCreationCallback {
        void onSuccess(AccessToken token);

        void onError(FacebookException error);
    }
}
