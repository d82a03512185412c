// Stand-in for Google Play Billing's ConsumeParams (R8 name h_2): the token of the purchase to
// consume, made by a builder (b()).
package com.android.billingclient.api;

public class h_2 {

    final String purchaseToken;

    private h_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a b() {
        return new a();
    }

    public static class a {

        private String purchaseToken;

        public a b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A null token is accepted here, while Play Billing's build() throws
         * IllegalArgumentException.
         */
        public h_2 a() {
            return new h_2(purchaseToken);
        }
    }
}
