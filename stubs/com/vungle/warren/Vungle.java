// Stand-in for Vungle's SDK, an ad network that can't be had here.
package com.vungle.warren;

public final class Vungle {

    private Vungle() {
    }

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }
}
