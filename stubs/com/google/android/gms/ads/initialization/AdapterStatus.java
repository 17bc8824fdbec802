// Stand-in for Google Mobile Ads' adapter status; the ad service can't be had here.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {

    State getInitializationState();

    enum State {
        /**
         * READY is the only state here; the SDK also reports NOT_READY.
         */
        READY
    }
}
