// Stand-in for Google Play Billing's BillingFlowParams (R8 name f_2): the product to buy (with the
// subscription offer chosen) and the obfuscated account and profile ids the purchase will carry,
// made by builders (a()).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    final List<b_2> products;
    final String accountId;
    final String profileId;

    private f_2(List<b_2> products, String accountId, String profileId) {
        this.products = products;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public static a a() {
        return new a();
    }

    public static class a {

        private List<b_2> products = new ArrayList<>();
        private String accountId;
        private String profileId;

        public a d(List<b_2> products) {
            this.products = new ArrayList<>(products);
            return this;
        }

        public a b(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public a c(String profileId) {
            this.profileId = profileId;
            return this;
        }

        /**
         * Builds with no check in this stub, so an empty product list is accepted, whereas Play
         * Billing's build() throws IllegalArgumentException when no product details are given.
         */
        public f_2 a() {
            return new f_2(products, accountId, profileId);
        }
    }

    /** One product of the flow, with the offer chosen for a subscription. */
    public static class b_2 {

        final j productDetails;
        final String offerToken;

        private b_2(j productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static a a() {
            return new a();
        }

        public static class a {

            private j productDetails;
            private String offerToken;

            public a c(j productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public a b(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails, offerToken);
            }
        }
    }
}
