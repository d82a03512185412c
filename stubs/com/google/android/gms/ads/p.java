// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener.
package com.google.android.gms.ads;

public interface p {
    void onUserEarnedReward(com.google.android.gms.ads.i0.a rewardItem);
}
