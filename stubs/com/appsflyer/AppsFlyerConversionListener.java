// Stand-in for AppsFlyer's conversion listener; AppsFlyer's service can't be had here.
package com.appsflyer;

/**
 * Declares none of the real listener's conversion and attribution callbacks, so none is ever
 * called.
 */
public interface AppsFlyerConversionListener {
}
