/*
 * Stand-in for Play Billing's BillingResult (see BillingClient).
 */
package com.android.billingclient.api;

public class BillingResult {

    private final int mResponseCode;
    private final String mDebugMessage;

    /**
     * There is no public newBuilder here, unlike Play Billing.
     */
    BillingResult(final int responseCode, final String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }
}
