// Stand-in for Play Games Services' sign-in result.
package com.google.android.gms.games;

public class AuthenticationResult {

    private final boolean mAuthenticated;

    AuthenticationResult(boolean authenticated) {
        mAuthenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return mAuthenticated;
    }

    @Override
    public String toString() {
        return "AuthenticationResult{authenticated=" + mAuthenticated + "}";
    }
}
