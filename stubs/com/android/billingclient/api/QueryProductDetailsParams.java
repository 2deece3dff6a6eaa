/*
 * Stand-in for Play Billing's QueryProductDetailsParams (see BillingClient).
 */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {

    final List<Product> mProducts;

    private QueryProductDetailsParams(final List<Product> products) {
        mProducts = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private List<Product> mProducts;

        public Builder setProductList(final List<Product> products) {
            mProducts = products;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(mProducts);
        }
    }

    public static class Product {

        final String mProductId;

        private Product(final String productId) {
            mProductId = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {

            private String mProductId;

            public Builder setProductId(final String productId) {
                mProductId = productId;
                return this;
            }

            /** Every product here is a one-time product. */
            public Builder setProductType(final String productType) {
                // The type is dropped; Play Billing's Product keeps it, and its build throws when
                // the id or the type is missing.
                return this;
            }

            public Product build() {
                return new Product(mProductId);
            }
        }
    }
}
