/*
 * Routes the SDK's payment work to a Google billing helper, but only when AppInfoUtil reports the
 * channel id "4002"; other channels get an error or an explanatory success string. Long calls
 * (patching, point checks, goods list, purchases) run on a new worker thread. Those threads share
 * three flags on the singleton: isPatch lets only one patch or point check run at a time, and
 * isPay and isVerify block overlapping purchases. The lifecycle hook and handleDestory also clear
 * the purchase flags. BuyReceiver and initPointsBuy use a static callback plus a persisted SPUtils
 * flag, so a points purchase broadcast is not lost when no listener is registered yet.
 */
package com.ixraro.cyisdk.pay.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.cyisdk.core.callback.CYISDKCallback;
import com.ixraro.cyisdk.core.callback.CYPayRequestListener;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.callback.ISDKStringCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.CheckUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.pay.entiy.GoodsEntity;
import com.ixraro.cyisdk.pay.entiy.PayEntity;
import com.ixraro.cyisdk.pay.helper.GoolgePayNewHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PayManager implements
        Application.ActivityLifecycleCallbacks {
    /**
     * Created eagerly at class load and never set to null in this class, so getInstance's null
     * checks never build a second object.
     */
    private static PayManager instance = new PayManager();
    /**
     * Holds the init caller until the first result arrives; handleInitCallback clears it.
     */
    private CYISDKCallback<String> mInitCallback;
    /**
     * Set by checkGooglePointGoods, patchWithGooglePlay and patchWithGooglePointGoods, and cleared
     * in each of their helper callbacks, so a second call while one is running gets error 401 at
     * once.
     */
    private boolean isPatch = false;
    /**
     * True from the start of payWithGooglePlay until the purchase succeeds or fails, or until the
     * billing proxy activity is destroyed before verification starts.
     */
    private boolean isPay = false;
    /**
     * Set when the purchase flow reports onStart; while true, destroying the billing activity does
     * not release isPay.
     */
    private boolean isVerify = false;

    /**
     * Static so that BuyReceiver, a separately created static nested class, can reach the callback
     * registered through initPointsBuy.
     */
    private static ISDKStringCallback pointsBuyCallback;

    private PayManager() {

    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that two results arriving on different threads deliver only one: the first
     * one runs the callback and nulls it, and the second finds null and is dropped.
     */
    private void handleInitCallback(int code, String msg) {
        synchronized (this) {
            if (mInitCallback != null) {
                mInitCallback.handleResult(code, msg);
                mInitCallback = null;
            }
        }
    }

    /**
     * Gives the caller a 401 error instead of a second concurrent run; the flag is cleared only
     * from inside the helper's success or failure callback.
     */
    public void checkGooglePointGoods(final Context context, final ISDKCallback<String> callback) {
        if(isPatch){
            callback.onError(new ISDKException(401,"Patching ...Please Wait!"));
            return;
        }
        isPatch = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so the init check and the helper's network work stay
                // off the caller's thread.
                CheckUtil.checkInit(context);
                LogUtil.d("PayManager checkGooglePointGoods:Start");
                GoolgePayNewHelper.getInstance().checkPointPatch(context, new RequestListener<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        callback.onSuccess(data);
                        LogUtil.d(data);
                        isPatch = false;
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ISDKException e = new ISDKException(code, msg);
                        callback.onError(e);
                        isPatch = false;
                    }
                });
                LogUtil.d("PayManager checkGooglePointGoods:End");
            }
        }).start();
    }


    /**
     * For a channel other than "4002" this reports success with an explanatory message rather than
     * an error, so callers must read the text to tell it apart from real data.
     */
    public void checkPointGoods(final Context context, final ISDKCallback<String> callback){
        String channelId = AppInfoUtil.getChannelID();
        if ("4002".equals(channelId)) {
            checkGooglePointGoods(context, callback);
        } else {
            callback.onSuccess("please check your channelId, channelId should be googleplay channelId.");
        }
    }

    /**
     * Unlike the patch methods, this one has no busy flag, so overlapping calls each start their
     * own thread.
     */
    public void getGoodsListData(final Context context,final ISDKCallback<String> callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("PayManager getGoodsListData: start");
                GoolgePayNewHelper.getInstance().getGoodsListData(context, new RequestListener<List<GoodsEntity>>() {
                    @Override
                    public void onFailed(int failedCode, String failedMsg) {
                        ISDKException e = new ISDKException(failedCode, failedMsg);
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(int successCode, List<GoodsEntity> successData) {
                        // The helper's GoodsEntity list is serialized to a JSON string with Gson,
                        // because the callback only carries a String.
                        callback.onSuccess(new Gson().toJson(successData));
                    }
                });
                LogUtil.d("PayManager payWithGooglePlay:End");
            }
        }).start();
    }

    /**
     * 获取平台的商品列表
     *
     * @param context
     * @param callback
     */
    public void getItemsFormPlatform(final Context context, String extData,final ISDKCallback<String> callback) {
        // Any channel other than "4002" gets error 99999 with the localized text of the
        // isdk_core_unknown_error resource.
        String channelId = AppInfoUtil.getChannelID();
        if (channelId.equals("4002")) {
            GoolgePayNewHelper.getInstance().getItemsFromGoogle(context,callback);
        } else {
            LogUtil.e("get Items error, Please check channel info!");
            callback.onError(new ISDKException(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error"))));
        }
    }

    /**
     * Follows the same channel check and Google helper call as getItemsFormPlatform.
     */
    public void getItemsWithRegistID(final Context context, ArrayList<String> idList,String registID, final ISDKCallback<String> callback) {
        String channelId = AppInfoUtil.getChannelID();
        if (channelId.equals("4002")) {
            GoolgePayNewHelper.getInstance().getItemsFromGoogle(context,callback);
        } else {
            LogUtil.e("get Items error, Please check channel info!");
            callback.onError(new ISDKException(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error"))));
        }
    }

    /**
     * For channel "4002" this resets both purchase flags, so the next payWithGooglePlay is not
     * blocked by a flow left unfinished when the host was torn down.
     */
    public void handleDestory(Context context) {
        String optChannelId = AppInfoUtil.getChannelID();
        if ("4002".equals(optChannelId)) {
            LogUtil.d("PayManager handleDestory");
            isPay = false;
            isVerify = false;
        }
    }

    public void init(Context context, Bundle bundle, CYISDKCallback<String> callback) {
        CheckUtil.checkInit(context);
        LogUtil.d("PayManager init: start: " + AppInfoUtil.getChannelID());
        // Stored before the helper is called, so a result that arrives synchronously inside init
        // still finds the callback.
        mInitCallback = callback;
        String channelID = AppInfoUtil.getChannelID();
        if ("4002".equals(channelID)) {
            LogUtil.d("GooglePay init: start");
            GoolgePayNewHelper.getInstance().init(context, new RequestListener<String>() {
                @Override
                public void onSuccess(int successCode, String successMsg) {
                    LogUtil.d("payManager init success");
                    handleInitCallback(0, successMsg);
                }

                @Override
                public void onFailed(int failedCode, String failedMsg) {
                    LogUtil.d("payManager init error; code = " + failedCode + ", error = " + failedMsg);
                    handleInitCallback(failedCode, failedMsg);
                }
            });
        } else {
            // Unsupported channels are answered at once with code 99999 through the same one-shot
            // path as helper results.
            handleInitCallback(99999, "unsupported channelId ! ");
            LogUtil.d("PayManager init error: unsupported channelId, channelId should be googleplay channelId, please check it. ");
        }
        LogUtil.d("PayManager init:End");
    }

    /**
     * If a purchase broadcast arrived while no callback was registered, the persisted flag is
     * still set; the new callback is told at once with an empty string, and the flag is cleared so
     * it fires only once.
     */
    public void initPointsBuy(Context context,ISDKStringCallback callback) {
        if(callback != null) {
            pointsBuyCallback = callback;
            if(SPUtils.getIsPointsBuy(context)){
                callback.finish("");
                SPUtils.setIsPointsBuy(context, false);
            }
        }else {
            LogUtil.e("initPointsBuy error! callback is null!");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("LifeCycle: " + activity.getLocalClassName() + " onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.d("LifeCycle: " + activity.getLocalClassName() + " onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.d("LifeCycle: " + activity.getLocalClassName() + " onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.d("LifeCycle: " + activity.getLocalClassName() + " onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.d("LifeCycle: " + activity.getLocalClassName() + " onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.d("LifeCycle: " + activity.getLocalClassName() + " onActivitySaveInstanceState");
    }

    /**
     * Apart from logging, this is the only lifecycle hook here that changes state: it watches for
     * the billing library's proxy activity by comparing getLocalClassName with that class name.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.d("LifeCycle: " + activity.getLocalClassName() + " onActivityDestroyed");
        if("com.android.billingclient.api.ProxyBillingActivity".equals(activity.getLocalClassName())){
            // If the billing screen closes before the purchase listener's onStart has set
            // isVerify, no success or failure may follow. isPay is cleared so a new purchase can
            // start; once verification is under way, the listener's own result clears both flags.
            if(!isVerify) {
                isPay = false;
            }
        }
    }

    /**
     * As with checkPointGoods, a channel other than "4002" gets a success message rather than an
     * error.
     */
    public void patch(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        final String channelId = AppInfoUtil.getChannelID();
        if ("4002".equals(channelId)) {
            patchWithGooglePlay(context, bundle, callback);
        } else {
            callback.onSuccess("please check your channelId, channelId should be googleplay channelId.");
        }
    }

    public void patchPointGoods(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        final String channelId = AppInfoUtil.getChannelID();
        if ("4002".equals(channelId)) {
            patchWithGooglePointGoods(context, bundle, callback);
        } else {
            callback.onSuccess("please check your channelId, channelId should be googleplay channelId.");
        }
    }

    /**
     * Passes false as the helper's third patch argument and shares the isPatch guard with the
     * point-goods paths, so at most one of the three patch or check flows runs at a time.
     */
    public void patchWithGooglePlay(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        if(isPatch){
            callback.onError(new ISDKException(401,"Patching ...Please Wait!"));
            return;
        }
        isPatch = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("PayManager patchWithGooglePlay:Start");
                GoolgePayNewHelper.getInstance().patch(context, bundle, false, new ISDKCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.d(data);
                        isPatch = false;
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(ISDKException exception) {
                        isPatch = false;
                        callback.onError(exception);
                    }
                });
                LogUtil.d("PayManager patchWithGooglePlay:End");
            }
        }).start();
    }

    public void patchWithGooglePointGoods(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Validation comes before the busy check, so a bad bundle gets error 400 without touching
        // isPatch; missing, null or empty roleId, uid or groupId all count as invalid.
        if(bundle == null || StringUtils.isEmpty(bundle.getString("roleId"))|| StringUtils.isEmpty(bundle.getString("uid"))|| StringUtils.isEmpty(bundle.getString("groupId"))){
            callback.onError(new ISDKException(400,"bundle or roleid or uid or groupid is null!"));
        }else {
            if(isPatch){
                callback.onError(new ISDKException(401,"Patching ...Please Wait!"));
                return;
            }
            isPatch = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CheckUtil.checkInit(context);
                    LogUtil.d("PayManager patchWithGooglePlay:Start");
                    GoolgePayNewHelper.getInstance().patchPoint(context, bundle, new ISDKCallback<String>() {
                        @Override
                        public void onError(ISDKException errors) {
                            isPatch = false;
                            callback.onError(errors);
                        }

                        @Override
                        public void onSuccess(String result) {
                            LogUtil.d(result);
                            isPatch = false;
                            callback.onSuccess(result);
                        }
                    });
                    LogUtil.d("PayManager patchWithGooglePlay:End");
                }
            }).start();
        }
    }

    /**
     * Non-"4002" channels get the same success-with-message reply used by the patch methods.
     */
    public void pay(final Context context, final PayEntity payEntity, final ISDKCallback<String> callback) {
        final String channelId = AppInfoUtil.getChannelID();
        if ("4002".equals(channelId)) {
            payWithGooglePlay(context, payEntity, callback);
        } else {
            callback.onSuccess("please check your channelId, channelId should be googleplay channelId.");
        }
    }

    public void payWithGooglePlay(final Context context,final PayEntity payEntity,final ISDKCallback<String> callback) {
        LogUtil.d("PayManager isPaying " + isPay);
        // While a purchase or its verification is in flight, a second call returns at once and
        // never calls its callback, so the caller hears nothing for that attempt.
        if(isPay || isVerify){
            LogUtil.d("PayManager is paying, please try later");
            return;
        }
        isPay = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("PayManager payWithGooglePlay:Start");

                // Two steps chained in callbacks: first an order id is fetched for channel "4002",
                // and only on success is the billing flow launched with that id.
                GoolgePayNewHelper.getInstance().getPayOrder(context, "4002", payEntity, new RequestListener<String>() {
                    @Override
                    public void onSuccess(int successCode, String orderID) {
                        LogUtil.d("OrderID:" + orderID);
                        GoolgePayNewHelper.getInstance().launchPurchaseFlow(context, payEntity, orderID, new CYPayRequestListener<String>() {
                            @Override
                            public void onSuccess(int successCode, String successData) {
                                callback.onSuccess(successData);
                                LogUtil.d(successData);
                                // Both flags are cleared after the callback on success and on
                                // either failure path, which releases the guard for the next
                                // purchase.
                                isVerify = false;
                                isPay = false;
                            }

                            @Override
                            public void onStart() {
                                LogUtil.d("PayManager Start, on verify !!! ");
                                // Marks the point after which onActivityDestroyed may no longer
                                // release isPay.
                                isVerify = true;
                            }

                            @Override
                            public void onFailed(int failedCode, String failedMsg) {
                                ISDKException e = new ISDKException(failedCode, failedMsg);
                                callback.onError(e);
                                isVerify = false;
                                isPay = false;
                            }
                        });
                    }

                    @Override
                    public void onFailed(int failedCode, String failedMsg) {
                        ISDKException e = new ISDKException(failedCode, failedMsg);
                        callback.onError(e);
                        isVerify = false;
                        isPay = false;
                    }
                });
                LogUtil.d("PayManager payWithGooglePlay:End");
            }
        }).start();
    }

    /**
     * Reacts to a purchase broadcast. With a registered callback it calls finish("") right away;
     * otherwise it persists a flag through SPUtils, which initPointsBuy later reads, delivers and
     * clears.
     */
    public static class BuyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("PURCHASES_UPDATED call patch");
            if(pointsBuyCallback==null) {
                SPUtils.setIsPointsBuy(context, true);
            }else {
                pointsBuyCallback.finish("");
            }
        }
    }
}
