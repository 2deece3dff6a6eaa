/*
 * Stand-in for Play Billing's BillingFlowParams (see BillingClient): the products to buy.
 */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {

    final List<ProductDetailsParams> mProductDetailsParams;

    private BillingFlowParams(final List<ProductDetailsParams> productDetailsParams) {
        mProductDetailsParams = productDetailsParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private List<ProductDetailsParams> mProductDetailsParams;

        public Builder setProductDetailsParamsList(final List<ProductDetailsParams> params) {
            mProductDetailsParams = params;
            return this;
        }

        /**
         * Builds even when no product list was set, which leaves it null; Play Billing's build
         * rejects a missing or empty list.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(mProductDetailsParams);
        }
    }

    public static class ProductDetailsParams {

        final ProductDetails mProductDetails;

        private ProductDetailsParams(final ProductDetails productDetails) {
            mProductDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {

            private ProductDetails mProductDetails;

            public Builder setProductDetails(final ProductDetails productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(mProductDetails);
            }
        }
    }
}
