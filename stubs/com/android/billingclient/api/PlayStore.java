// Stand-in for the Google Play Store behind the Billing library, which can't be had here: the
// products of its own listing (stubs/play-store.json) and the purchases it holds for the device's
// account. It answers unpaid: a billing flow ends USER_CANCELED unless a test's own call to
// setPaying has set it to pay; then the flow records a purchase (purchased, or pending until
// settlePending) carrying the obfuscated account and profile ids the flow was given. When pending
// purchases are paid, it tells the app with the purchases-updated broadcast.
package com.android.billingclient.api;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public class PlayStore {

    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private static final File LISTING = new File("stubs/play-store.json");

    private static final List<JSONObject> owned = new ArrayList<>();
    private static int paying;
    private static int orders;
    private static Context app;

    /** For tests only: billing flows end unpaid (0), purchased (PURCHASED) or pending (PENDING). */
    public static synchronized void setPaying(int purchaseState) {
        paying = purchaseState;
    }

    /** For tests only: the pending purchases are paid, and the app is told. */
    public static synchronized void settlePending() {
        boolean settled = false;
        for (JSONObject purchase : owned) {
            if (purchase.optInt("purchaseState") == PENDING) {
                put(purchase, "purchaseState", PURCHASED);
                settled = true;
            }
        }
        if (settled) {
            app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(app.getPackageName()));
        }
    }

    /** For tests only: unpaid again, holding nothing. */
    public static synchronized void reset() {
        paying = 0;
        owned.clear();
    }

    /** The purchases held, of every type. */
    public static synchronized List<Purchase> owned() {
        return owned(null);
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject purchase : owned) {
            if (productType == null || productType.equals(purchase.optString("productType"))) {
                list.add(purchase(purchase));
            }
        }
        return list;
    }

    /** The listing of a product of this type, or null. */
    static JSONObject listing(String productId, String productType) {
        try {
            JSONArray listing = new JSONArray(new String(Files.readAllBytes(LISTING.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < listing.length(); i++) {
                JSONObject product = listing.getJSONObject(i);
                if (product.getString("productId").equals(productId) && product.getString("type").equals(productType)) {
                    return product;
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("store listing " + LISTING, e);
        }
    }

    /** The purchase of a billing flow, or null when it ends unpaid. */
    static synchronized Purchase buy(Context context, j product, f_2 flow) {
        if (paying == 0) {
            return null;
        }
        app = context;
        JSONObject purchase = new JSONObject();
        put(purchase, "orderId", String.format("GPA.3300-0000-0000-%05d", ++orders));
        put(purchase, "packageName", context.getPackageName());
        put(purchase, "productId", product.c());
        put(purchase, "productType", product.d());
        put(purchase, "purchaseTime", System.currentTimeMillis());
        put(purchase, "purchaseState", paying);
        put(purchase, "purchaseToken", UUID.randomUUID().toString());
        put(purchase, "obfuscatedAccountId", flow.accountId);
        put(purchase, "obfuscatedProfileId", flow.profileId);
        put(purchase, "quantity", 1);
        put(purchase, "autoRenewing", "subs".equals(product.d()));
        // Nothing here ever refunds an unacknowledged purchase, unlike Google Play, which refunds
        // purchases not acknowledged within three days.
        put(purchase, "acknowledged", false);
        owned.add(purchase);
        return purchase(purchase);
    }

    /** Whether a purchase of this product is held (not consumed). */
    static synchronized boolean owns(String productId) {
        for (JSONObject purchase : owned) {
            if (purchase.optString("productId").equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /** Consumes a purchased in-app purchase; false if none has this token. */
    static synchronized boolean consume(String purchaseToken) {
        JSONObject purchase = find(purchaseToken);
        if (purchase == null || !"inapp".equals(purchase.optString("productType")) || purchase.optInt("purchaseState") != PURCHASED) {
            return false;
        }
        owned.remove(purchase);
        return true;
    }

    /** Acknowledges a purchased purchase; false if none has this token. */
    static synchronized boolean acknowledge(String purchaseToken) {
        JSONObject purchase = find(purchaseToken);
        if (purchase == null || purchase.optInt("purchaseState") != PURCHASED) {
            return false;
        }
        put(purchase, "acknowledged", true);
        return true;
    }

    private static JSONObject find(String purchaseToken) {
        for (JSONObject purchase : owned) {
            if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase purchase(JSONObject purchase) {
        String json = purchase.toString();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            // The signature is a Base64 SHA-256 digest of the JSON, not Google Play's RSA
            // signature, so checking it with the app's license public key fails.
            return new Purchase(json, Base64.getEncoder().encodeToString(digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
