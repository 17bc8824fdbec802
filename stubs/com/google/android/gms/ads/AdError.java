// Stand-in for Google Mobile Ads' error; the ad service can't be had here.
package com.google.android.gms.ads;

public class AdError {

    private final String mMessage;

    /**
     * Takes a message only; the Google Mobile Ads AdError also carries a code and a domain.
     */
    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
