// Stand-in for the Facebook SDK's login, a sign-in service that can't be had here: the login
// screen is started for result and its answer decides. RESULT_OK makes the current token, with
// the "user_id" and "graph_domain" that the answer carries, or new ones; an "error" extra is an
// error; anything else a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            Intent answer = data != null ? data : new Intent();
            if (answer.hasExtra("error")) {
                callback.onError(new FacebookException(answer.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                String userId = answer.getStringExtra("user_id");
                String graphDomain = answer.getStringExtra("graph_domain");
                AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                        userId != null ? userId : String.valueOf(UUID.randomUUID().getMostSignificantBits() >>> 1),
                        graphDomain != null ? graphDomain : "facebook");
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logOut() {
        // Only the current token is cleared here; the Facebook SDK's logOut also clears the
        // current Profile and authentication token.
        AccessToken.setCurrentAccessToken(null);
    }
}
