// Stand-in for Google Play Billing's ProductDetails (R8 name j): one product of the stand-in
// store's listing (PlayStore). In-app products have a one-time offer (b()), subscriptions one
// offer (e()) with a single monthly pricing phase.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class j {

    private final JSONObject listing;

    j(JSONObject listing) {
        this.listing = listing;
    }

    /** Description. */
    public String a() {
        return listing.optString("description");
    }

    /** The one-time purchase offer; null for a subscription. */
    public a b() {
        return "inapp".equals(d()) ? new a(listing) : null;
    }

    /** Product id. */
    public String c() {
        return listing.optString("productId");
    }

    /** Product type, "inapp" or "subs". */
    public String d() {
        return listing.optString("type");
    }

    /** The subscription offers; null for an in-app product. */
    public List<d_2> e() {
        return "subs".equals(d()) ? Collections.singletonList(new d_2(listing)) : null;
    }

    /** Title. */
    public String f() {
        return listing.optString("title");
    }

    @Override
    public String toString() {
        return "ProductDetails " + listing;
    }

    /** One-time purchase offer: formatted price, price in micros, currency code. */
    public static class a {

        private final JSONObject listing;

        a(JSONObject listing) {
            this.listing = listing;
        }

        public String a() {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(listing.optString("currency")));
            // The price is formatted with US conventions from price_micros, whereas Play Billing
            // returns the formatted price that Google Play sends.
            return format.format(listing.optLong("price_micros") / 1000000.0);
        }

        public long b() {
            return listing.optLong("price_micros");
        }

        public String c() {
            return listing.optString("currency");
        }
    }

    /** A pricing phase of a subscription offer: read from the listing as the one-time offer is. */
    public static class b_2 extends a {

        b_2(JSONObject listing) {
            super(listing);
        }
    }

    /** The pricing phases of a subscription offer. */
    public static class c {

        private final JSONObject listing;

        c(JSONObject listing) {
            this.listing = listing;
        }

        public List<b_2> a() {
            // There is always exactly one phase here, read from the product's own price, while
            // Play Billing can give several phases, such as a trial followed by the regular price.
            return Collections.singletonList(new b_2(listing));
        }
    }

    /** A subscription offer: its token (a()) and pricing phases (b()). */
    public static class d_2 {

        private final JSONObject listing;

        d_2(JSONObject listing) {
            this.listing = listing;
        }

        public String a() {
            // The token is built from the product id in this stub, whereas Play Billing's offer
            // tokens come from Google Play.
            return listing.optString("productId") + ":monthly";
        }

        public c b() {
            return new c(listing);
        }
    }
}
