// Stand-in for Google Play Billing's Purchase: a purchase the stand-in store (PlayStore) holds, as
// its JSON and the store's signature of it.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {

    private final String json;
    private final String signature;
    private final JSONObject data;

    Purchase(String json, String signature) {
        this.json = json;
        this.signature = signature;
        try {
            data = new JSONObject(json);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The original JSON. */
    public String a() {
        return json;
    }

    /** Product ids. */
    public List<String> b() {
        return Collections.singletonList(data.optString("productId"));
    }

    /** Purchase state: 1 purchased, 2 pending. */
    public int c() {
        // Gives the stored value as is, whereas Play's JSON holds 0 for purchased and 4 for
        // pending, which the real class maps to 1 and 2.
        return data.optInt("purchaseState");
    }

    /** Purchase token. */
    public String d() {
        return data.optString("purchaseToken");
    }

    /** The store's signature of the original JSON. */
    public String e() {
        return signature;
    }

    /** Whether it is acknowledged. */
    public boolean f() {
        return data.optBoolean("acknowledged");
    }

    /** Whether it renews by itself (subscriptions). */
    public boolean g() {
        return data.optBoolean("autoRenewing");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }
}
