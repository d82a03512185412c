// Stand-in for Google Mobile Ads' MobileAds (the ad service can't be had here): b() initialises
// and answers the listener on the main thread; a() gives the status once initialised. The ads it
// serves are those of AdUnits.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.d0.b_2;
import com.google.android.gms.ads.d0.c_2;

public class MobileAds {

    private static b_2 status;

    /**
     * The context is not used, while MobileAds.initialize needs it to start the SDK.
     */
    public static void b(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status = new b_2();
                if (listener != null) {
                    listener.onInitializationComplete(status);
                }
            }
        });
    }

    public static b_2 a() {
        return status;
    }
}
