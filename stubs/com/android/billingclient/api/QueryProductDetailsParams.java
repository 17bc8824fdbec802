// Stand-in for Play Billing, a billing service of the Play Store that can't be had here.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {

    List<Product> productList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryProductDetailsParams mParams = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> productList) {
            mParams.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return mParams;
        }
    }

    public static final class Product {
        String productId;
        String productType;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final Product mProduct = new Product();

            public Builder setProductId(String productId) {
                mProduct.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                mProduct.productType = productType;
                return this;
            }

            /**
             * Builds even with no ID or type, whereas Play Billing throws;
             * queryProductDetailsAsync then skips a missing ID.
             */
            public Product build() {
                return mProduct;
            }
        }
    }
}
