// Stand-in for Google Mobile Ads' RewardedAd: c() loads a unit of AdUnits (any other unit fails
// with "No fill"), answering on the main thread; f() shows it: shown, impression, paid value,
// reward and dismissed, in that order, as if the user watched it to the end and closed it. A
// shown ad is used up: showing it again fails to show.
package com.google.android.gms.ads.i0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdUnits;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.h_2;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.o;
import com.google.android.gms.ads.p;

public class b_2 {

    private final String adUnitId;
    private final AdUnits.Unit unit;
    private final ResponseInfo responseInfo = new ResponseInfo(new j("stand-in", "Stand-in ads"));
    private l fullScreenCallback;
    private o paidListener;
    private boolean shown;

    private b_2(String adUnitId, AdUnits.Unit unit) {
        this.adUnitId = adUnitId;
        this.unit = unit;
    }

    /**
     * The context and request are ignored, while RewardedAd.load sends the request from the
     * context.
     */
    public static void c(Context context, final String adUnitId, f_2 request, final c_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdUnits.Unit unit = AdUnits.LIST.get(adUnitId);
                if (unit == null) {
                    callback.onAdFailedToLoad(new m(3, "No fill."));
                } else {
                    callback.onAdLoaded(new b_2(adUnitId, unit));
                }
            }
        });
    }

    public String a() {
        return adUnitId;
    }

    public ResponseInfo b() {
        return responseInfo;
    }

    public void d(l callback) {
        fullScreenCallback = callback;
    }

    public void e(o listener) {
        paidListener = listener;
    }

    /**
     * The activity is not used, while RewardedAd.show launches the ad from it.
     */
    public void f(Activity activity, final p rewardListener) {
        final boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l callback = fullScreenCallback != null ? fullScreenCallback : new l() {
                };
                if (again) {
                    callback.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.a(1, "The ad has already been shown."));
                    return;
                }
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                if (paidListener != null) {
                    paidListener.onPaidEvent(new h_2("USD", 1, unit.valueMicros));
                }
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new a(unit.rewardType, unit.rewardAmount));
                }
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
