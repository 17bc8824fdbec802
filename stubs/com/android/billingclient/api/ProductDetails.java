// Stand-in for Play Billing, a billing service of the Play Store that can't be had here.
package com.android.billingclient.api;

/**
 * Only the product ID is kept, with no getters; Play Billing's class gives the ID, title and
 * prices.
 */
public final class ProductDetails {

    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
