// Stand-in for Google Play Billing's QueryProductDetailsParams (R8 name n): the products (id and
// type, n.b_2) whose details are asked for, made by builders (a()).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class n {

    final List<b_2> products;

    private n(List<b_2> products) {
        this.products = products;
    }

    public static a a() {
        return new a();
    }

    public static class a {

        private List<b_2> products = new ArrayList<>();

        /**
         * Any list is taken here, whereas Play Billing throws IllegalArgumentException for an
         * empty list or for one that mixes product types.
         */
        public a b(List<b_2> products) {
            this.products = new ArrayList<>(products);
            return this;
        }

        public n a() {
            return new n(products);
        }
    }

    /** One product asked for. */
    public static class b_2 {

        final String productId;
        final String productType;

        private b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static a a() {
            return new a();
        }

        public static class a {

            private String productId;
            private String productType;

            public a b(String productId) {
                this.productId = productId;
                return this;
            }

            public a c(String productType) {
                this.productType = productType;
                return this;
            }

            public b_2 a() {
                return new b_2(productId, productType);
            }
        }
    }
}
