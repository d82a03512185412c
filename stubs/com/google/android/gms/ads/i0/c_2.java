// Stand-in for Google Mobile Ads' RewardedAdLoadCallback.
package com.google.android.gms.ads.i0;

import com.google.android.gms.ads.m;

public abstract class c_2 {

    public void onAdFailedToLoad(m loadAdError) {
    }

    public void onAdLoaded(b_2 rewardedAd) {
    }
}
