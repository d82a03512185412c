// Stand-in for Google Mobile Ads' OnInitializationCompleteListener.
package com.google.android.gms.ads.d0;

public interface c_2 {
    void onInitializationComplete(b_2 initializationStatus);
}
