/*
 * Loads one rewarded ad for the slot given to the constructor and delivers it through an
 * ISDKCallback, wrapped in an AdEntity tagged "ad_reward". loadAd moves the request to the main
 * thread when needed. The load listener reports back later, either with the entity or with an
 * ISDKException built from the load error's code and message.
 */
package com.ixraro.cyisdk.advert.ad;

import android.content.Context;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.QueueWorkUtil;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.i0.b_2;
import com.google.android.gms.ads.i0.c_2;
import com.google.android.gms.ads.m;

public class AdRewardClient extends AdBaseClient {

    public AdRewardClient(String slotID) {
        super();
        // slotId is not declared here, so it is the field inherited from AdBaseClient.
        this.slotId = slotID;
    }

    private void load(Context context, ISDKCallback<AdEntity> callback) {
        // The request is built with no options set on the builder.
        f_2 adRequest = new f_2.a().c();
        b_2.c(context, slotId, adRequest,
                new c_2() {
                    @Override
                    public void onAdFailedToLoad(m loadAdError) {
                        LogUtil.d("Load ad failure!");
                        // Handle the error.
                        int errorCode = loadAdError.a();
                        String errorMsg = loadAdError.c();
                        callback.onError(new ISDKException(errorCode, errorMsg));
                    }

                    @Override
                    public void onAdLoaded(b_2 rewardedAd) {
                        LogUtil.d("Load ad success!");
                        // A fresh entity, and so a new UUID, is made for each loaded ad.
                        AdEntity adEntity = new AdEntity();
                        adEntity.setSlotId(slotId);
                        adEntity.setAdType("ad_reward");
                        adEntity.setRawAd(rewardedAd);
                        callback.onSuccess(adEntity);
                    }
                }
        );
    }

    /**
     * Each call sends a new request; nothing is cached or deduplicated at this level, so
     * concurrent calls each load.
     */
    public void loadAd(final Context context, final ISDKCallback<AdEntity> callback) {
        LogUtil.d("AdRewardClient loadAd start");
        if (!QueueWorkUtil.checkMainThread()) {
            QueueWorkUtil.runInMain(new Runnable() {
                @Override
                public void run() {
                    load(context, callback);
                }
            });
        } else {
            load(context, callback);
        }
    }
}
