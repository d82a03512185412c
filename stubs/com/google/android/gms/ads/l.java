// Stand-in for Google Mobile Ads' FullScreenContentCallback.
package com.google.android.gms.ads;

public abstract class l {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
