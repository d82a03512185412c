// Stand-in for Google Play Billing's AcknowledgePurchaseParams (R8 name a): the token of the
// purchase to acknowledge, made by a builder (b()).
package com.android.billingclient.api;

public class a {

    final String purchaseToken;

    private a(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {

        private String purchaseToken;

        public a_2 b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public a a() {
            // Builds even when no token was set, where the real builder throws.
            return new a(purchaseToken);
        }
    }
}
