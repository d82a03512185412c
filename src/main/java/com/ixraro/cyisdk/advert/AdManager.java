/*
 * Wraps one rewarded-video slot for the caller. Construction starts a preload through an
 * AdRewardRequestClient, and showAd plays the head of its cached list on the main thread. Load,
 * display, click, reward and revenue events are all reported through one CYISDKResultCallback as a
 * numeric code, a message and a JSON string. The three listener fields are attached to the raw ad
 * at show time and share mCurrentAdEntity, which records the ad last shown, so the dismissal and
 * failure handlers can drop it from the cache. Each show, and canShowAd on an empty cache,
 * triggers another preload to refill.
 */
package com.ixraro.cyisdk.advert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixraro.cyisdk.advert.ad.AdEntity;
import com.ixraro.cyisdk.advert.ad.AdRewardRequestClient;
import com.ixraro.cyisdk.core.callback.CYISDKResultCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.QueueWorkUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.a;
import com.google.android.gms.ads.h_2;
import com.google.android.gms.ads.i0.b_2;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.o;
import com.google.android.gms.ads.p;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    private Context mContext;
    /**
     * Only "ad_reward" makes preLoadAd start a load; any other value leaves the cache empty, so
     * canShowAd stays false.
     */
    private String adType;
    private String slotId;

    /**
     * Passed as nCount to the request client, which loads another ad while the cache holds at most
     * this many. With 1, a preload call fetches when zero or one ad is cached and stops at two.
     */
    private int KRewardedVideoAdMinCount = 1;

    private CYISDKResultCallback<String> mCallback;

    private AdRewardRequestClient mRewardRequestClient;

    /**
     * Set by show before the listeners run and never cleared. The dismissal, failure and
     * paid-event handlers read it later to find the ad they belong to.
     */
    private AdEntity mCurrentAdEntity = null;

    /**
     * Attached to each shown ad. It reports code 120 for impression, 130 for shown, 140 for failed
     * to show, 150 for dismissed and 160 for clicked, each with the slotId JSON from
     * getCallbackResult.
     */
    private l mFullScreenCallback = new l() {

        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
            mCallback.onResult(160, "激励视频点击", getCallbackResult());
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when ad is dismissed.

            if (mRewardRequestClient.getAds().size() > 0) {
                // show leaves the ad in the list, so it is removed here. It is removed only if the
                // head entry has the same entity ID as the shown ad, so a different head ad is
                // kept.
                AdEntity entity = mRewardRequestClient.getAds().get(0);
                if (entity != null && mCurrentAdEntity != null) {
                    if (entity.getEntityID().equals(mCurrentAdEntity.getEntityID())) {
                        mRewardRequestClient.getAds().remove(entity);
                    }
                }
            }

            mCallback.onResult(150, "激励视频关闭", getCallbackResult());
        }

        @Override
        public void onAdFailedToShowFullScreenContent(a adError) {
            // Called when ad fails to show.

            if (mRewardRequestClient.getAds().size() > 0) {
                AdEntity entity = mRewardRequestClient.getAds().get(0);
                if (entity != null && mCurrentAdEntity != null) {
                    if (entity.getEntityID().equals(mCurrentAdEntity.getEntityID())) {
                        // Same removal as on dismissal, so a failed ad is not offered again; the
                        // error's code and message then go into the 140 message.
                        mRewardRequestClient.getAds().remove(entity);
                    }
                }
            }

            String msg = "激励视频展示失败，code: " + adError.a() + ", errMsg: " + adError.c();
            mCallback.onResult(140, msg, getCallbackResult());
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            mCallback.onResult(120, "激励视频 impression 调用", getCallbackResult());
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            mCallback.onResult(130, "激励视频全屏展示成功", getCallbackResult());
        }
    };

    /**
     * Reports code 170 with slotId plus the reward item's two values under reward_type and
     * reward_count.
     */
    private p mUserEarnedRewardListener = new p() {
        @Override
        public void onUserEarnedReward(com.google.android.gms.ads.i0.a rewardItem) {
            // Handle the reward.
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("slotId", slotId);
                resultJson.put("reward_type", rewardItem.a());
                resultJson.put("reward_count", rewardItem.b());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.onResult(170, "激励视频获得奖励", resultJson.toString());
        }
    };

    // 收益回传
    private o mPaidEventListener = new o() {
        @Override
        public void onPaidEvent(h_2 adValue) {

            // The event is handled only when the current entity holds the raw ad type that
            // AdRewardClient loads; otherwise it is dropped with no callback.
            if (mCurrentAdEntity != null && mCurrentAdEntity.getRawAd() != null && mCurrentAdEntity.getRawAd() instanceof b_2) {
                b_2 rewardedAd = (b_2) mCurrentAdEntity.getRawAd();
                long valueMicros = adValue.c();
                String currencyCode = adValue.a();
                int precisionType = adValue.b();

                // The slotId in this payload is the unit ID read back from the shown ad, not the
                // field passed to the constructor.
                String adUnitId = rewardedAd.a();
                j info = rewardedAd.b().a();
                String adSourceName = info.d();
                String adSourceId = info.a();
                String mediationGroupName = rewardedAd.b().c().getString("mediation_group_name");

                LogUtil.d("ad paid AdValue - valueMicros：" + valueMicros
                        + ", currencyCode: " + currencyCode
                        + ", precision: " + precisionType);
                LogUtil.e("ad paid adResponseInfo: " + rewardedAd.b().toString());

                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("slotId", adUnitId);
                    resultJson.put("valueMicros", valueMicros);
                    resultJson.put("currencyCode", currencyCode);
                    resultJson.put("precisionType", precisionType);
                    resultJson.put("adSourceName", adSourceName);
                    resultJson.put("adSourceId", adSourceId);
                    // The mediation group name is added only when it is not empty, so the key may
                    // be missing from the 180 payload.
                    if (!StringUtils.isEmpty(mediationGroupName)) {
                        resultJson.put("mediationGroupName", mediationGroupName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mCallback.onResult(180, "激励视频展示收入", resultJson.toString());
            }
        }
    };

    /**
     * adType defaults to "ad_reward". The enable flag is copied from ADPlugin once, so a later
     * change there is not seen by this instance.
     */
    public AdManager(Context context, String slotId, CYISDKResultCallback<String> callback) {
        mContext = context;
        adType = "ad_reward";
        this.slotId = slotId;
        mCallback = callback;

        // The client and its enable flag must be set before preLoadAd, which returns at once when
        // loading is disabled.
        mRewardRequestClient = new AdRewardRequestClient(slotId);
        mRewardRequestClient.setAdEnable(ADPlugin.getAdEnable());
        preLoadAd(context);
    }

    /**
     * Same as the other constructor, but with the caller's adType, which decides whether preLoadAd
     * loads anything.
     */
    public AdManager(Context context, String adType, String slotId, CYISDKResultCallback<String> callback) {
        mContext = context;
        this.adType = adType;
        this.slotId = slotId;
        mCallback = callback;

        mRewardRequestClient = new AdRewardRequestClient(slotId);
        mRewardRequestClient.setAdEnable(ADPlugin.getAdEnable());
        preLoadAd(context);
    }

    /**
     * Builds {"slotId": ...}, or returns an empty string if the put fails.
     */
    private String getCallbackResult() {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("slotId", slotId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return resultJson.toString();
    }

    private void preLoadAd(Context context) {

        // With a null context nothing is loaded and no callback is fired.
        if (context == null) {
            Log.e("com.ixraro.cyisdk", "preload ad context is null!");
            return;
        }
        switch (adType) {
            case "ad_reward":
                // Code 100 is sent after each successful load. Code 110 is sent only after the
                // request client has given up on repeated failures, with the last error's code and
                // message.
                mRewardRequestClient.preLoadAd(context, KRewardedVideoAdMinCount, new ISDKCallback<String>() {
                    @Override
                    public void onError(ISDKException e) {
                        mCallback.onResult(110, "激励视频加载失败, code: " + e.getErrCode() + ", errMsg: " + e.getMessage(), getCallbackResult());
                    }

                    @Override
                    public void onSuccess(String s) {
                        mCallback.onResult(100, "激励视频加载成功", getCallbackResult());
                    }
                });
                break;
        }
    }

    /**
     * Returns false when loading is disabled or no ad is cached; in the empty case a preload is
     * started first. True means the head ad was handed over; the outcome arrives later through the
     * callback codes.
     */
    private boolean show(Context context) {
        boolean show = true;
        if (!mRewardRequestClient.getAdEnable()) {
            show = false;
        } else if (mRewardRequestClient.getAds().size() > 0) {
            AdEntity entity = mRewardRequestClient.getAds().get(0);
            // Recorded before the listeners are attached, so every callback of this show finds
            // this entity.
            mCurrentAdEntity = entity;

            if (entity.getRawAd() instanceof b_2) {
                b_2 rewardedAd = (b_2) entity.getRawAd();
                rewardedAd.e(mPaidEventListener);
                rewardedAd.d(mFullScreenCallback);
                // The context is cast to Activity, so showAd must be given an Activity here, or a
                // ClassCastException is thrown.
                rewardedAd.f((Activity) context, mUserEarnedRewardListener);
            }

            // The shown ad is still cached at this point, so the size is 1 and 1 <= 1 starts
            // another load.
            preLoadAd(context);
        }
        else {
            show = false;
            preLoadAd(context);
        }
        return show;
    }

    public boolean canShowAd() {

        // Enabled with at least one cached ad gives true. Enabled with an empty cache starts a
        // preload with the construction context and returns false. Disabled returns false without
        // loading.
        if (mRewardRequestClient.getAdEnable() && mRewardRequestClient.getAds().size() > 0) {
            return true;
        }

        if (mRewardRequestClient.getAdEnable() && mRewardRequestClient.getAds().size() < 1) {
            preLoadAd(mContext);
        }
        return false;
    }

    public void getAdInitStatus() {
        MobileAds.a();
    }

    public void showAd(Context context) {

        // A null context is logged and ignored, with no callback.
        if (context == null) {
            Log.e("com.ixraro.cyisdk", "show ad context is null!");
            return;
        }

        // Display always runs on the main thread, posted there when needed. The boolean from show
        // is discarded, so callers use canShowAd first or watch the callback codes.
        if (!QueueWorkUtil.checkMainThread()) {
            QueueWorkUtil.runInMain(new Runnable() {
                @Override
                public void run() {
                    show(context);
                }
            });
        } else {
            show(context);
        }
    }
}
