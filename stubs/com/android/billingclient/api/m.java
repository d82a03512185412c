// Stand-in for Google Play Billing's PurchasesUpdatedListener (R8 name m).
package com.android.billingclient.api;

import java.util.List;

public interface m {

    void onPurchasesUpdated(g_2 billingResult, List<Purchase> purchases);
}
