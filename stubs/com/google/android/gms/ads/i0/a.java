// Stand-in for Google Mobile Ads' RewardItem: a() the reward type, b() the amount.
package com.google.android.gms.ads.i0;

public class a {

    private final String type;
    private final int amount;

    public a(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String a() {
        return type;
    }

    public int b() {
        return amount;
    }
}
