// Stand-in for Google Play Billing's BillingClientStateListener (R8 name e_2).
package com.android.billingclient.api;

public interface e_2 {

    void onBillingServiceDisconnected();

    void onBillingSetupFinished(g_2 billingResult);
}
