// Stand-in for Google Mobile Ads' OnPaidEventListener.
package com.google.android.gms.ads;

public interface o {
    void onPaidEvent(h_2 adValue);
}
