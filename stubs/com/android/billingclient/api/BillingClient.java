/*
 * Stand-in for the Play Billing client (com.android.billingclient:billing), whose Google Play
 * billing service can't be had here. It connects, answers product details from a small catalogue
 * of prices, and never takes a payment: a billing flow ends as cancelled by the user, unless a
 * test has set, with setTestPurchase, a purchase of the product being bought, which it then
 * delivers. Listeners are called on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    private static final Map<String, String> PRICES = ImmutableMap.of(
            "package_a", "$3.99",
            "package_b", "$5.99",
            "package_c", "$8.99",
            "bonus_addon", "$1.99");

    private static volatile Purchase sTestPurchase;

    private final PurchasesUpdatedListener mListener;
    private final Set<String> mDeliveredTokens = new HashSet<>();

    private BillingClient(final PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(final Context context) {
        return new Builder();
    }

    /** For tests only: the purchase that the next billing flow for its product delivers. */
    public static void setTestPurchase(final Purchase purchase) {
        sTestPurchase = purchase;
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.mProducts) {
            if (PRICES.containsKey(product.mProductId)) {
                details.add(new ProductDetails(product.mProductId, PRICES.get(product.mProductId)));
            }
        }
        post(() -> listener.onProductDetailsResponse(
                new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        final Purchase purchase = sTestPurchase;
        if (purchase == null || params.mProductDetailsParams.stream().noneMatch(product ->
                purchase.getProducts().contains(product.mProductDetails.getProductId()))) {
            post(() -> mListener.onPurchasesUpdated(new BillingResult(
                    BillingResponseCode.USER_CANCELED, "No payment can be made here"), null));
        } else {
            sTestPurchase = null;
            mDeliveredTokens.add(purchase.getPurchaseToken());
            post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Consumes a purchase that this client delivered, once. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final boolean owned = mDeliveredTokens.remove(params.mPurchaseToken);
        post(() -> listener.onConsumeResponse(owned
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Not owned"),
                params.mPurchaseToken));
    }

    private static void post(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder setListener(final PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
