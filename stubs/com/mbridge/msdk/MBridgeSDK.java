// Stand-in for Mintegral's SDK, an ad network that can't be had here: it keeps the do-not-track
// status it was given.
package com.mbridge.msdk;

public class MBridgeSDK {

    private boolean mDoNotTrack;

    public void setDoNotTrackStatus(boolean doNotTrack) {
        mDoNotTrack = doNotTrack;
    }

    public boolean getDoNotTrackStatus() {
        return mDoNotTrack;
    }
}
