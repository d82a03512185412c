// Stand-in for Google Play Billing's ProductDetailsResponseListener (R8 name k).
package com.android.billingclient.api;

import java.util.List;

public interface k {

    void onProductDetailsResponse(g_2 billingResult, List<j> productDetailsList);
}
