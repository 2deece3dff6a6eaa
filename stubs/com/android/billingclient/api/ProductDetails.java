/*
 * Stand-in for Play Billing's ProductDetails (see BillingClient): a one-time product and its
 * price.
 */
package com.android.billingclient.api;

public class ProductDetails {

    private final String mProductId;
    private final OneTimePurchaseOfferDetails mOffer;

    ProductDetails(final String productId, final String formattedPrice) {
        mProductId = productId;
        mOffer = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public String getProductId() {
        return mProductId;
    }

    /**
     * This is never null here, unlike Play Billing, where subscription products return null.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOffer;
    }

    public static class OneTimePurchaseOfferDetails {

        private final String mFormattedPrice;

        OneTimePurchaseOfferDetails(final String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }
}
