/*
 * Stand-in for Play Billing's Purchase (see BillingClient): read from the purchase's JSON, as
 * Google Play hands it over.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    private final JSONObject mJson;

    /**
     * The signature is dropped; Play Billing's Purchase keeps it and returns it from getSignature.
     */
    public Purchase(final String jsonPurchaseInfo, final String signature) throws JSONException {
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public List<String> getProducts() {
        final List<String> products = new ArrayList<>();
        final JSONArray ids = mJson.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            products.add(ids.optString(i));
        }
        if (products.isEmpty() && mJson.has("productId")) {
            products.add(mJson.optString("productId"));
        }
        return products;
    }
}
