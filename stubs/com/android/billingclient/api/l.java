// Stand-in for Google Play Billing's PurchasesResponseListener (R8 name l).
package com.android.billingclient.api;

import java.util.List;

public interface l {

    void onQueryPurchasesResponse(g_2 billingResult, List<Purchase> purchases);
}
