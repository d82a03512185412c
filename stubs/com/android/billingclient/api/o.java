// Stand-in for Google Play Billing's QueryPurchasesParams (R8 name o): the product type ("inapp"
// or "subs") whose purchases are asked for, made by a builder (a()).
package com.android.billingclient.api;

public class o {

    final String productType;

    private o(String productType) {
        this.productType = productType;
    }

    public static a a() {
        return new a();
    }

    public static class a {

        private String productType;

        public a b(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * A null type is kept here, while Play Billing's build() throws IllegalArgumentException.
         */
        public o a() {
            return new o(productType);
        }
    }
}
