/*
 * Keeps the list of preloaded rewarded ads for one slot and refills it through AdRewardClient.
 * Only one load runs at a time, tracked by mClient. A failed load is retried until three failures
 * in a row, then the error goes to the callback and the counter resets. Nothing loads while
 * adEnable is false, and AdManager reads and removes entries directly through getAds.
 */
package com.ixraro.cyisdk.advert.ad;

import android.content.Context;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdRewardRequestClient {

    private AdRewardClient mClient = null;
    private List<AdEntity> mAds;

    private String slotId;
    private int preLoadFailCount = 0;
    public boolean adEnable;//开关

    // 构造函数
    public AdRewardRequestClient(String slotId) {
        this.slotId = slotId;
        mAds = new ArrayList<>();
    }

    private void preLoadAd(final Context context, final ISDKCallback<String> callback) {
        // A non-null client means a load is in flight, so this call is dropped and its callback
        // never fires.
        if (mClient != null) {
            return;
        }

        mClient = new AdRewardClient(slotId);
        mClient.loadAd(context, new ISDKCallback<AdEntity>() {
            @Override
            public void onError(ISDKException e) {
                mClient = null;
                // Failures 1 and 2 retry at once with the same callback. The third sends onError
                // and resets the count to 0, so a caller sees one error per three failed attempts.
                preLoadFailCount++;
                LogUtil.d("preLoadAd failure count: " + preLoadFailCount + ", error: " + e.toString());

                if (preLoadFailCount < 3) {
                    preLoadAd(context, callback);
                } else {
                    LogUtil.d(" - - --  - - - - -- ---------------");

                    preLoadFailCount = 0;
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onSuccess(AdEntity adEntity) {
                // The new ad is appended, so the head of the list is always the oldest cached ad.
                mAds.add(adEntity);
                mClient = null;
                if (callback != null) {
                    callback.onSuccess("preLoadAd success!");
                }
                preLoadFailCount = 0;
            }
        });
    }

    public boolean getAdEnable() {
        return this.adEnable;
    }

    /**
     * Returns the live list, so removals by AdManager change the cache itself.
     */
    public List<AdEntity> getAds() {
        return this.mAds;
    }

    public void preLoadAd(final Context context, int nCount, final ISDKCallback<String> callback) {

        if (!adEnable) {
            LogUtil.d("AdRewardRequestClient preload cancenl, adEnable is false");
            return;
        }

        // With nCount 1, sizes 0 and 1 start a load and size 2 does not; each call adds at most
        // one ad.
        if (mAds.size() <= nCount) {
            preLoadAd(context, callback);
        }
    }

    public void setAdEnable(boolean enable) {
        adEnable = enable;
    }
}
