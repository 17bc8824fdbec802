// Stand-in for Play Billing, a billing service of the Play Store that can't be had here.
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchasesParams mParams = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            mParams.productType = productType;
            return this;
        }

        /**
         * Builds with no type set; Play Billing's build throws.
         */
        public QueryPurchasesParams build() {
            return mParams;
        }
    }
}
