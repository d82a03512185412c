// Stand-in for Google Play Billing's BillingClient (R8 name c_2), which can't be had here: it
// connects at once and answers from the stand-in Play Store (PlayStore): product details of its
// listing, the purchases it holds, consuming and acknowledging them, and billing flows that end
// unpaid (USER_CANCELED) unless a test has set the store to pay. Every answer reaches its
// listener on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c_2 {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int FEATURE_NOT_SUPPORTED = -2;

    private final m purchasesListener;
    private boolean ready;

    private c_2(m purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** newBuilder */
    public static a f(Context context) {
        return new a();
    }

    public static class a {

        private m purchasesListener;

        /** enablePendingPurchases */
        public a b() {
            // Does nothing, and a() builds without it or a listener, whereas the real builder
            // throws when pending purchases aren't enabled or no listener is set.
            return this;
        }

        /** setListener */
        public a c(m purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public c_2 a() {
            return new c_2(purchasesListener);
        }
    }

    /** acknowledgePurchase */
    public void a(final com.android.billingclient.api.a params, final b_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean done = PlayStore.acknowledge(params.purchaseToken);
                listener.onAcknowledgePurchaseResponse(done ? new g_2(OK, "") : new g_2(ITEM_NOT_OWNED, "Item not owned."));
            }
        });
    }

    /** consumeAsync */
    public void b(final h_2 params, final i_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean done = PlayStore.consume(params.purchaseToken);
                listener.onConsumeResponse(done ? new g_2(OK, "") : new g_2(ITEM_NOT_OWNED, "Item not owned."), params.purchaseToken);
            }
        });
    }

    /** isFeatureSupported: the store has subscriptions. */
    public g_2 c(String feature) {
        return "subscriptions".equals(feature) ? new g_2(OK, "") : new g_2(FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    /** isReady */
    public boolean d() {
        return ready;
    }

    /** launchBillingFlow: the store's answer comes to the purchases listener. */
    public g_2 e(Activity activity, final f_2 params) {
        final j product = params.products.get(0).productDetails;
        final g_2 result;
        final List<Purchase> purchases;
        if (PlayStore.owns(product.c())) {
            result = new g_2(ITEM_ALREADY_OWNED, "Item already owned.");
            purchases = null;
        } else {
            Purchase purchase = PlayStore.buy(activity.getApplicationContext(), product, params);
            result = purchase != null ? new g_2(OK, "") : new g_2(USER_CANCELED, "User canceled.");
            purchases = purchase != null ? Collections.singletonList(purchase) : null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(result, purchases);
            }
        });
        // Always OK, and no purchase screen is shown; the activity only supplies its application
        // context.
        return new g_2(OK, "");
    }

    /** queryProductDetailsAsync: the listed products asked for; others are left out. */
    public void g(final n params, final k listener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<j> details = new ArrayList<>();
                for (n.b_2 product : params.products) {
                    if (PlayStore.listing(product.productId, product.productType) != null) {
                        details.add(new j(PlayStore.listing(product.productId, product.productType)));
                    }
                }
                listener.onProductDetailsResponse(new g_2(OK, ""), details);
            }
        });
    }

    /** queryPurchasesAsync: the purchases held of that type. */
    public void h(final o params, final l listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new g_2(OK, ""), PlayStore.owned(params.productType));
            }
        });
    }

    /** startConnection */
    public void i(final e_2 listener) {
        // Ready at once with no service connection, whereas the real client binds to the Play
        // service asynchronously; no method here checks ready before answering.
        ready = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new g_2(OK, ""));
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
