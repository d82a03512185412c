// Part of the stand-in for Google Mobile Ads (see MobileAds): the ad units it serves and the reward
// each gives. A unit not listed here fails to load.
package com.google.android.gms.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdUnits {

    /** One rewarded unit: its reward and what an impression of it earns. */
    public static class Unit {
        public final String rewardType;
        public final int rewardAmount;
        public final long valueMicros;

        Unit(String rewardType, int rewardAmount, long valueMicros) {
            this.rewardType = rewardType;
            this.rewardAmount = rewardAmount;
            this.valueMicros = valueMicros;
        }
    }

    public static final Map<String, Unit> LIST = new LinkedHashMap<>();

    static {
        LIST.put("rewarded_coins", new Unit("coins", 100, 12000));
        LIST.put("rewarded_gems", new Unit("gems", 5, 25000));
    }
}
