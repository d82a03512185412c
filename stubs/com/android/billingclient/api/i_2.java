// Stand-in for Google Play Billing's ConsumeResponseListener (R8 name i_2).
package com.android.billingclient.api;

public interface i_2 {

    void onConsumeResponse(g_2 billingResult, String purchaseToken);
}
