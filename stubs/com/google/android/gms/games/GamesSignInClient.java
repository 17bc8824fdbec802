// Stand-in for Play Games Services' sign-in: not signed in until signIn, which signs the player in.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {

    private final SharedPreferences mPrefs;

    GamesSignInClient(Activity activity) {
        mPrefs = signIns(activity);
    }

    static SharedPreferences signIns(Context context) {
        return context.getSharedPreferences("com.google.android.gms.games", Context.MODE_PRIVATE);
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(mPrefs.getBoolean("signed_in", false)));
    }

    public Task<AuthenticationResult> signIn() {
        // Succeeds at once with no sign-in screen; the real signIn shows Play Games UI and can end
        // unauthenticated.
        mPrefs.edit().putBoolean("signed_in", true).commit();
        return isAuthenticated();
    }
}
