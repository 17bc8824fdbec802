// Stand-in for Google Mobile Ads' AdInspectorError; the ad service can't be had here.
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {

    public AdInspectorError(String message) {
        super(message);
    }
}
