// Stand-in for Play Billing, a billing service of the Play Store that can't be had here.
package com.android.billingclient.api;


public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
