/*
 * Lists store prices for the SDK's goods, runs purchases and re-delivers unfinished ones, all
 * through one shared helper that wraps the billing client. Public entry points
 * (launchPurchaseFlow, patch, patchPoint, getItemsFromGoogle, checkPointPatch) make sure the
 * client exists and is connected through init, then go down to product-detail and owned-purchase
 * queries. A purchase started by pay stores its PayEntity and listener in mPayEntity and
 * mlistener. The purchase-update listener installed by init later feeds processPurchaseResult,
 * which matches the purchase against mPayEntity, verifies it and reports once through
 * synCallListener. In-app and point goods are checked by the billing server in verifyOrder before
 * being consumed, while subscription goods skip the server and only need a purchased state.
 */
package com.ixraro.cyisdk.pay.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.ixraro.cyisdk.core.callback.CYPayRequestListener;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.CheckUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixraro.cyisdk.pay.constant.URLConstants;
import com.ixraro.cyisdk.pay.entiy.GoodsEntity;
import com.ixraro.cyisdk.pay.entiy.PayEntity;
import com.ixraro.cyisdk.pay.util.ISDKBase64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared helper: the client, the pending entity and the pending listener are shared by
 * every caller, so only one purchase can be tracked at a time and a new pay call replaces the
 * earlier entity and listener.
 */
public class GoolgePayNewHelper extends BaseHelper {

    /**
     * Created eagerly when the class loads, so the null check in getInstance normally finds it
     * already set.
     */
    private static GoolgePayNewHelper instance = new GoolgePayNewHelper();
    /**
     * Built once by init and kept afterwards; every product query, purchase query, consume,
     * acknowledge and purchase launch goes through it, so init must have created it and connected
     * before any of those run.
     */
    private c_2 billingClient;
    /**
     * Goods type codes, compared as strings with PayEntity.getGoodsType (for example "0", "11",
     * "12") and as ints with GoodsEntity.getType; anything that is not 0 or 12 is grouped with
     * subscriptions when listing prices.
     */
    private int IN_APPGOODS = 0;
    private int SUBS_GOODS = 11;
    private int POINT_GOODS = 12;
    /**
     * Goods of the purchase in progress, set by pay just before the product query;
     * processPurchaseResult uses its register id to pick the matching purchase and skips
     * verification while it is null.
     */
    private PayEntity mPayEntity;

    /**
     * Caller's listener for the purchase in progress; synCallListener clears it after the final
     * success or failure, so each purchase reaches it with at most one final result.
     */
    private CYPayRequestListener<String> mlistener;

    /**
     * 构造函数
     */
    private GoolgePayNewHelper() {
    }


    /**
     * Returns the shared helper; the synchronized double check only builds a new one if the eager
     * field is ever null.
     */
    public static GoolgePayNewHelper getInstance() {
        if (instance == null) {
            synchronized (GoolgePayNewHelper.class) {
                if (instance == null) {
                    instance = new GoolgePayNewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Looks among owned subscription purchases for one whose b() contains googleSkuId. Success
     * with code 0 means a match exists and its g() is false, so it is treated as a purchase to
     * re-deliver; failure with 99999 means either the match has g() true or nothing matches; a
     * failed or empty purchase query passes its own code through, for example 0 for an empty list.
     */
    private void checkSubsPatch(Context context, final String googleSkuId, RequestListener<String> requestListener) {
        LogUtil.d("GooglePayNewHelper checkSubsPatch query subs Purchase.");
        queryPurchaseINAPPorSUBS(context, "subs", new QueryPurchaseListener() {
            @Override
            public void onSuccess(List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    LogUtil.d("GooglePayNewHelper checkSubsPatch query subs Purchase 检查订阅商品是否自动续订:  " + purchase.toString());
                    // Only the first matching purchase decides the result, because the return
                    // below ends the loop and the method.
                    if (purchase != null && purchase.b().contains(googleSkuId)) {
                          LogUtil.d("GooglePayNewHelper checkSubsPatch query subs Purchase 检查订阅商品是否自动续订 续订？:  "+purchase.g());
                        if (purchase.g()) {
                            //自动续订未过期
                            requestListener.onFailed(99999, "purchase.isAutoRenewing():"+purchase.g());
                        } else {
                            //自动续订已过期 正常流程 补单
                            requestListener.onSuccess(0, "" + purchase.g());
                        }
                        return;
                    }
                }
                // Reached when no owned subscription matches; pay treats this failure as
                // permission to start a new purchase.
                requestListener.onFailed(99999, "No subs purchase need to patch.");
            }

            @Override
            public void onFailed(int code, String message) {
                requestListener.onFailed(code, message);
            }
        });
    }

    /**
     * Finishes a purchase after verification. Subscriptions are never consumed: c() equal to 1 is
     * reported as success and any other state fails with that state as the code. In-app and point
     * goods with c() equal to 1 are consumed asynchronously with the purchase's d() value, and the
     * result code and message are forwarded prefixed with the goods register id; any other c()
     * fails at once without a client call.
     */
    private void consume(final PayEntity payEntity, Purchase purchase, boolean isSubsGoods, RequestListener<String> callback) {
        LogUtil.e("GooglePayNewHelper consume start : "+purchase.c());
        if (isSubsGoods) {
            if (purchase.c() == 1) {
                LogUtil.e("GooglePayNewHelper consume start subsItem consume : purchase.isAcknowledged() = "+purchase.f());
                callback.onSuccess(0, "SUBS purchase success!");
            } else {
                LogUtil.e("GooglePayNewHelper consume start subsItem consume : PurchaseState.PENDING");
                callback.onFailed(purchase.c(), "purchase.getPurchaseState() is " + purchase.c());
            }
        } else {
            if (purchase.c() == 1) {
                // The builder takes the purchase's d() value, and the resulting consumeParams go
                // to the client's b() call; the outcome only arrives in the callback below, so the
                // caller must not assume it finished when this method returns.
                h_2.a consumeRequest = h_2.b();
                consumeRequest.b(purchase.d());
                h_2 consumeParams = consumeRequest.a();
                LogUtil.e("GooglePayNewHelper consume start in-appItems consume : consumeAsync");
                billingClient.b(consumeParams, new i_2() {
                    public void onConsumeResponse(g_2 billingResult, String purchaseToken) {
                        // Result code 0 counts as success; for a register id "gem_100" the message
                        // becomes "gem_100:" followed by the client's debug text, in both
                        // branches.
                        if (billingResult.b() == 0) {
                            LogUtil.e("GooglePayNewHelper consume start in-appItems consume : consumeAsync success.");
                            callback.onSuccess(billingResult.b(), payEntity.getGoodsRegistId() + ":" + billingResult.a());
                        } else {
                            LogUtil.e("GooglePayNewHelper consume start in-appItems consume : consumeAsync failed.");
                            callback.onFailed(billingResult.b(), payEntity.getGoodsRegistId() + ":" + billingResult.a());
                        }
                    }
                });
            } else {
                LogUtil.e("GooglePayNewHelper consume start in-appItems consume : purchase.getPurchaseState() is " + purchase.c());
                callback.onFailed(purchase.c(), "purchase.getPurchaseState() is " + purchase.c());
            }

        }
    }

    /**
     * Linear search for the entry whose c() equals goodsRegistId; returns the first match, or null
     * when nothing matches, which queryINAPPandSUBS turns into a "query error" failure with the
     * response code.
     */
    private j getProductDetails(String goodsRegistId, List<j> list) {
        for (j productDetails : list) {
            if (productDetails.c().equals(goodsRegistId)) {
                return productDetails;
            }
        }
        return null;
    }

    /**
     * 先查询 inapp 商品信息，有订阅商品时再查询 subs 商品信息并合并结果
     */
    private void handleGoodsEntities(final Context context, final ArrayList<String> inApp_RegistIdList, final ArrayList<String> subs_RegistIdList, final ISDKCallback<String> callback) {
        // The inapp query always runs first, even if inApp_RegistIdList is empty; its JSON array
        // string is kept and the subs query is chained from its success so both results reach the
        // caller in a single callback.
        queryItemsInfoFromGoogle(inApp_RegistIdList, "inapp", new RequestListener<String>() {
            @Override
            public void onSuccess(int code, final String inAppResult) {
                LogUtil.d("PayManager getItemsFromGoogle queryIn-AppItems success: " + inAppResult);
                // With no subscription ids the inapp array string is returned as it came from
                // queryItemsInfoFromGoogle.
                if (subs_RegistIdList.size() > 0) {
                    queryItemsInfoFromGoogle(subs_RegistIdList, "subs", new RequestListener<String>() {
                        @Override
                        public void onSuccess(int subsCode, String subsResult) {
                            LogUtil.d("PayManager getItemsFromGoogle querySubsItems success: " + subsResult);
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(inAppResult);
                                JSONArray subsArray = new JSONArray(subsResult);
                                int inAppLength = jsonArray.length();
                                // Appends each subs entry after the inapp ones: with 3 inapp
                                // entries and 2 subs entries, subs index 0 goes to position 3 and
                                // index 1 to position 4, giving one array of 5.
                                for (int i = 0; i < subsArray.length(); i++) {
                                    jsonArray.put(inAppLength + i, subsArray.get(i));
                                }
                            } catch (Exception e) {
                                LogUtil.d("PayManager getItemsFromGoogle querySubsItemsItems JSON Exception: " + e.getMessage());
                                callback.onError(new ISDKException(99999, e.getMessage()));
                            }
                            callback.onSuccess(jsonArray.toString());
                        }

                        @Override
                        public void onFailed(int subsCode, String subsMessage) {
                            // A subs failure ends the whole call with the subs code and message;
                            // the inapp result that already arrived is not returned on its own.
                            callback.onError(new ISDKException(subsCode, subsMessage));
                            LogUtil.d("PayManager getItemsFromGoogle querySubsItemsItems onFailed: " + subsCode + ", " + subsMessage);
                        }
                    });
                } else {
                    callback.onSuccess(inAppResult);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // An inapp failure stops here, so the subs ids are never queried.
                callback.onError(new ISDKException(code, message));
                LogUtil.d("PayManager getItemsFromGoogle queryIn-AppItems onFailed: " + code + ", " + message);
            }
        });
    }

    /**
     * 选取最优惠订阅项（单价最低）
     */
    private j.d_2 leastOfferDetail(List<j.d_2> offerDetailList, QuerySubsOfferDetailListener querySubsOfferDetailListener) {
        // Scans every price phase of every offer and keeps the offer that owns the single cheapest
        // phase, comparing the b() values. The comparison is strict, so on a tie the earlier phase
        // wins. Example: offer A with phases 0 and 9990000 and offer B with one phase 4990000
        // gives A and its 0 phase.
        j.b_2 leastPricePhase = null;//最优惠订阅项
        j.d_2 leastOfferDetail = null;//最优惠订阅项的对应priceInfoList
        if (offerDetailList != null && offerDetailList.size() > 0) {
            // Starting from Long.MAX_VALUE lets any real phase become the first minimum.
            long minPriceMicros = Long.MAX_VALUE;
            for (j.d_2 offerDetail : offerDetailList) {
                for (j.b_2 pricePhase : offerDetail.b().a()) {
                    if (pricePhase.b() < minPriceMicros) {
                        minPriceMicros = pricePhase.b();
                        leastOfferDetail = offerDetail;
                        leastPricePhase = pricePhase;
                    }
                }
            }
        }
        // The listener is optional; leastPriceOfferToken passes null and uses only the return
        // value, while leastPricePhase passes one to learn the phase as well.
        if (querySubsOfferDetailListener != null) {
            if (leastOfferDetail != null && leastPricePhase != null) {
                querySubsOfferDetailListener.onSuccess(leastOfferDetail, leastPricePhase);
            } else {
                // Reached for a null or empty list, or when the offers carry no price phases at
                // all.
                querySubsOfferDetailListener.onFailed("no effect offerDetail value");
            }
        }
        return leastOfferDetail;
    }

    /**
     * 返回最优惠订阅项（单价最低）对应的 offerToken
     *
     */
    private String leastPriceOfferToken(List<j.d_2> offerDetailList) {
        // An empty string is the fallback when no offer is found or its a() is null; pay hands
        // this value to the purchase builder for subscriptions either way.
        String offerToken = "";
        j.d_2 leastPriceOffer = leastOfferDetail(offerDetailList, null);
        if (leastPriceOffer != null && leastPriceOffer.a() != null) {
            offerToken = leastPriceOffer.a();
        }
        LogUtil.d("offerTOken = " + offerToken);
        return offerToken;
    }

    /**
     * 选取最优性订阅项（单价最低）的 价格阶段对象
     */
    private j.b_2 leastPricePhase(List<j.d_2> offerDetailList) {
        // Seeded with the first phase of the first offer so a value is returned even when the
        // listener's failure branch runs; this needs at least one offer holding at least one
        // phase, since get(0) is called before any check.
        final j.b_2[] leastPricePhase = {offerDetailList.get(0).b().a().get(0)};
        // The listener runs synchronously inside leastOfferDetail, so the array slot is already
        // updated when the return below reads it; the one-element array lets the anonymous class
        // write to it.
        leastOfferDetail(offerDetailList, new QuerySubsOfferDetailListener() {
            @Override
            public void onSuccess(j.d_2 offerDetail, j.b_2 pricePhase) {
                leastPricePhase[0] = pricePhase;
            }

            @Override
            public void onFailed(String message) {
                LogUtil.d(message);
            }
        });
        return leastPricePhase[0];
    }

    /**
     * Verifies payEntityList[i] together with purchaseList[i]; patchOrder builds the two lists
     * side by side, so they must have the same length and order. Each verification result goes
     * straight to callback, so the callback can be called once per pair. When either list is empty
     * it reports success with an empty string.
     */
    private void patchIn_App(final Context context, List<PayEntity> payEntityList, List<Purchase> purchaseList, final ISDKCallback<String> callback) {
        //补发逻辑 开始
        LogUtil.d("GooglePayNewHelper: patchIn_App."+purchaseList.toString());
        LogUtil.d("GooglePayNewHelper: patchIn_App."+payEntityList.toString());
        if (payEntityList.size() > 0 && purchaseList.size() > 0) {
            for(int i=0; i<payEntityList.size(); i++) {
                PayEntity payEntity = payEntityList.get(i);
                Purchase purchase = purchaseList.get(i);
                verifyOrder(context, payEntity, purchase, new RequestListener<String>() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        LogUtil.d("GooglePayNewHelper: patchIn_App: verifyOrder success!");
                        callback.onSuccess(msg);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        LogUtil.d("GooglePayNewHelper: patchIn_App: verifyOrder failed: "+code+", "+ message);
                        callback.onError(new ISDKException(code, message));
                    }
                });
            }
        } else {
            LogUtil.d("GooglePayNewHelper: patchIn_App: size:"+payEntityList.size()+", "+purchaseList.size());
            callback.onSuccess("");
        }
    }

    /**
     * Re-delivers owned inapp purchases. Each purchase is paired with the first GoodsEntity whose
     * register id is in the purchase's b(); the pair is kept only when its type agrees with
     * isPoint. A PayEntity is filled from bundle for each kept pair, and the lists are handed to
     * patchIn_App for server verification and consumption.
     */
    private void patchOrder(final Context context, final Bundle bundle, final boolean isPoint, final ISDKCallback<String> callback) {
        LogUtil.d("GooglePayNewHelper patchOrder start.");
        //补发逻辑 开始
        queryPurchaseINAPPorSUBS(context, "inapp", new QueryPurchaseListener() {
            @Override
            public void onSuccess(final List<Purchase> purchaseList) {
                // The goods list is fetched after the purchase query, so the SDK's own catalogue
                // decides which owned purchases belong to point goods.
                getGoodsListData(context, new RequestListener<List<GoodsEntity>>() {
                    @Override
                    public void onSuccess(int code, List<GoodsEntity> goodsEntityList) {
                        List<PayEntity> payEntities = new ArrayList<>();
                        final List<Purchase> patchInapps = new ArrayList<>();
                        for (Purchase purchase : purchaseList) {
                            LogUtil.d("Google patch list :  "+purchase.toString());
                            LogUtil.d("purcashe getProducts: "+purchase.b());
                            if (purchase != null) {
                                for (GoodsEntity goodsEntity : goodsEntityList) {
                                    if (purchase.b().contains(goodsEntity.getGoods_register_id())) {
                                        // Point patches need POINT_GOODS (12), ordinary ones any
                                        // other type: with isPoint true, type 12 passes and 0 does
                                        // not; with isPoint false, 0 and 11 pass and 12 does not.
                                        // Only point patches take roleId and groupId from bundle;
                                        // all take uid.
                                        if (isPoint == (goodsEntity.getType() == POINT_GOODS)) {
                                            final PayEntity payEntity = new PayEntity();
                                            payEntity.setUId(bundle.getString("uid"));
                                            if (isPoint) {
                                                payEntity.setRoleId(bundle.getString("roleId"));
                                                payEntity.setGroupId(bundle.getString("groupId"));
                                            }
                                            payEntity.setGoodsType(goodsEntity.getType() + "");
                                            payEntity.setGoodsRegistId(goodsEntity.getGoods_register_id());
                                            payEntities.add(payEntity);
                                            patchInapps.add(purchase);
                                        }
                                        // Stops at the first goods entry whose id matches, even
                                        // when its type was filtered out, so one purchase never
                                        // yields two entities.
                                        break;
                                    }
                                }
                            }
                        }
                        patchIn_App(context, payEntities, patchInapps, callback);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        callback.onError(new ISDKException(code, message));
                    }
                });

            }

            @Override
            public void onFailed(int code, String message) {
                // queryPurchaseINAPPorSUBS reports an empty purchase list as code 0, so that case
                // ends as success with an empty string rather than an error.
                if (code == 0) {
                    //no purcashes, not need patch.
                    callback.onSuccess("");
                } else {
                    callback.onError(new ISDKException(code, message));
                }
            }
        });
    }

    /**
     * Acknowledges every subscription purchase whose f() is false, using its d() value; the
     * acknowledge result is only logged.
     */
    private void patchSubs(List<Purchase> purchaseList, final ISDKCallback<String> callback) {
        //补发订阅商品
        LogUtil.d("GooglePayNewHelper: patchSubs start."+purchaseList.toString());
        for (Purchase purchase : purchaseList) {
            if (purchase != null) {
                LogUtil.d("Google返回的需补单列表com.ixraro:  "+purchase.toString());
                LogUtil.d("订阅商品是否已确认:  "+purchase.f());
                LogUtil.d("GooglePayNewHelper: patchSubs purchase.isAcknowledged()："+purchase.f());
                if (!purchase.f()) {
                    //订阅商品未被确认先确认
                    a acknowledgePurchaseParams = a.b()
                            .b(purchase.d())
                            .a();
                    billingClient.a(
                            acknowledgePurchaseParams,
                            new b_2 () {
                                public void onAcknowledgePurchaseResponse(g_2 billingResult) {
                                    int code = billingResult.b();
                                    if (code == 0) {
                                        LogUtil.d("GooglePayNewHelper: patchSubs success.");
                                    } else {
                                        LogUtil.d("GooglePayNewHelper: patchSubs error,Code : "+code+", "+ billingResult.a());
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Starts the purchase screen for one good. Subscriptions (type "11") first pass a device check
     * and checkSubsPatch: a matching owned subscription with g() false stops the purchase with
     * 89994, and only checkSubsPatch's failure path continues to the product query. In-app and
     * point goods go straight to the query. mPayEntity and mlistener are set right before querying
     * so processPurchaseResult can match the later result.
     */
    private void pay(final Context context, final PayEntity payEntity, final String orderId, final CYPayRequestListener<String> listener) {
        LogUtil.d("GoolgePayNewHelper pay start: " + payEntity.toString() + ", orderId: "+orderId);
        if (payEntity.getGoodsType().equals(SUBS_GOODS + "")) {
            // A b() of -2 from the client's c("subscriptions") call is taken as no subscription
            // support on this device, and the caller gets -2 with the unknown-error text.
            if (billingClient.c("subscriptions").b() == -2) {
                LogUtil.d("GoolgePayNewHelper pay The device not support pay subs items.");
                listener.onFailed(-2, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
            } else {
                checkSubsPatch(context, payEntity.getGoodsRegistId(), new RequestListener<String>() {
                    @Override
                    public void onSuccess(int code, String message) {
                        // Reached when an owned subscription for this id has g() false; the caller
                        // is told to restore it instead of buying again.
                        listener.onFailed(89994, "Please Restorations SubsItem.");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Reached for a renewing match, no match, or a failed purchase query
                        // alike, so a failing query does not block buying.
                        mPayEntity = payEntity;
                        mlistener = listener;
                        queryINAPPandSUBS(context, mPayEntity, new QueryListener() {
                            @Override
                            public void onSuccess(final j productDetails) {
                                // Product details arrive in a client callback; the launch is
                                // posted to the main looper so it runs on the main thread, and
                                // context must be an Activity for the cast below.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.d("query SUBS productDetail success: " + String.valueOf(productDetails));
                                        List<f_2.b_2> productDetailsParamsList = new ArrayList<>();
                                        // Subscriptions take an offer token from the cheapest
                                        // offer; an empty token is passed if none is found.
                                        String offerToken = leastPriceOfferToken(productDetails.e());
                                        f_2.b_2.a productDetailsParamsBuilder = f_2.b_2.a();
                                        productDetailsParamsBuilder.c(productDetails);
                                        productDetailsParamsBuilder.b(offerToken);
                                        productDetailsParamsList.add(productDetailsParamsBuilder.a());
                                        // The same orderId goes to both b() and c() of the flow
                                        // builder; the outcome of the launched flow is not read
                                        // here but arrives later in processPurchaseResult.
                                        f_2.a flowParamsBuilder = f_2.a()
                                                .d(productDetailsParamsList)
                                                .b(orderId)
                                                .c(orderId);
                                        f_2 billingFlowParams = flowParamsBuilder.a();
                                        // Launch the billing flow
                                        billingClient.e((Activity) context, billingFlowParams);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                LogUtil.d("GooglePayNewHelper pay queryDetails error: " + code + ", " + message);
                                listener.onFailed(99999, "code: " + code + ", message: " + message);
                            }
                        });
                    }
                });
            }
        } else if (payEntity.getGoodsType().equals(IN_APPGOODS + "") || payEntity.getGoodsType().equals(POINT_GOODS + "")) {
            // In-app and point goods share the same flow and need no offer token.
            mPayEntity = payEntity;
            mlistener = listener;
            queryINAPPandSUBS(context, payEntity, new QueryListener() {
                @Override
                public void onSuccess(final j productDetails) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("query INAPP productDetail success: "+String.valueOf(productDetails));
                            List<f_2.b_2> productDetailsParamsList = new ArrayList<>();
                            f_2.b_2.a productDetailsParamsBuilder = f_2.b_2.a();
                            productDetailsParamsBuilder.c(productDetails);
                            productDetailsParamsList.add(productDetailsParamsBuilder.a());
                            f_2.a flowParamsBuilder = f_2.a()
                                    .d(productDetailsParamsList)
                                    .b(orderId)
                                    .c(orderId);
                            f_2 billingFlowParams = flowParamsBuilder.a();
                            // Launch the billing flow
                            billingClient.e((Activity) context, billingFlowParams);
                        }
                    });
                }

                @Override
                public void onFailed(int code, String message) {
                    LogUtil.d("GooglePayNewHelper pay queryDetails error: " + code + ", " + message);
                    // Query failures are wrapped under 99999, with the original code and message
                    // kept inside the text as "code: X, message: Y".
                    listener.onFailed(99999, "code: " + code + ", message: " + message);
                }
            });
        }
    }

    /**
     * Handles every purchase update from the client. onStart is sent first, then at most one final
     * result reaches the listener, after which synCallListener drops it. For code 0 each purchase
     * whose b() contains mPayEntity's register id is verified; codes 1, 7 and 5 get their own
     * messages, and any other code becomes "code: debugMessage".
     */
    private void processPurchaseResult(Context context, g_2 billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        //获得购买结果，先回调 onStart
        synCallListener(true, false, responseCode, debugMessage);
        LogUtil.d("GoolgePayNewHelper init onPurchasesUpdated code: " + responseCode + ", message: " + debugMessage);
        switch (responseCode) {
            case 0:
                // An empty or null list with code 0 still ends the purchase as a failure, carrying
                // code 0.
                if (purchases == null || purchases.size() <= 0) {
                    synCallListener(false, false, responseCode, "purchase list is null");
                    return;
                }
                // Returns before verification; no final result is sent from this branch.
                if (mPayEntity == null) {
                    LogUtil.d("porcessPurchaseResult error: mPayentity is null, no payentity on purchasing !");
                    return;
                }
                for (final Purchase purchase : purchases) {
                    LogUtil.d("purchase getProducts: " + purchase.b());
                    // Purchases for other goods are ignored; if several match, the first final
                    // result wins because synCallListener clears the listener afterwards.
                    if (purchase.b().contains(mPayEntity.getGoodsRegistId())) {
                        LogUtil.d("GoolgePayNewHelper purchase start Verify.");
                        verifyOrder(context, mPayEntity, purchase, new RequestListener<String>() {
                            @Override
                            public void onSuccess(int code, String msg) {
                                synCallListener(false, true, code, msg);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                synCallListener(false, false, code, message);
                            }
                        });
                    }
                }
                break;
            case 1:
                // Cancellation is reported under 90002 rather than the client's code, so callers
                // can tell it apart.
                synCallListener(false, false, 90002, "purchase canceled! " + debugMessage);
                break;
            case 7:
                synCallListener(false, false, responseCode, "you already owns this item");
                break;
            case 5:
                LogUtil.d("onPurchasesUpdated: Developer error means that Google Play" +
                        "does not recognize the configuration. If you are just getting started," +
                        "make sure you have configured the application correctly in the"
                        +
                        "Google Play Console. The SKU product ID must match and the APK you "
                        +
                        "are using must be signed with release keys."
                );
                synCallListener(false,false, responseCode, debugMessage);
                break;
            default:
                // For example code 3 with debug text "abc" is reported as "3: abc".
                synCallListener(false, false, responseCode, responseCode + ": " + debugMessage);
                break;
        }
    }

    /**
     * Queries details for the single good in payEntity, as "subs" for type "11" and "inapp" for
     * "0" or "12", and passes on the entry whose c() equals its register id. A non-zero code or a
     * null or empty list fails with the client's code and message; a non-empty list without that
     * id fails with code 0 and "query error".
     */
    private void queryINAPPandSUBS(Context context, final PayEntity payEntity, final QueryListener queryListener) {
        List<n.b_2> productList = new ArrayList<>();
        if (payEntity.getGoodsType().equals(SUBS_GOODS + "")) {
            n.b_2.a product = n.b_2.a()
                    .b(payEntity.getGoodsRegistId())
                    .c("subs");
            productList.add(product.a());
        } else if (payEntity.getGoodsType().equals(IN_APPGOODS + "") || payEntity.getGoodsType().equals(POINT_GOODS + "")) {
            n.b_2.a product = n.b_2.a()
                    .b(payEntity.getGoodsRegistId())
                    .c("inapp");
            productList.add(product.a());
        }
        // queryProductDetailsAsync
        n queryProductDetailsParams =
                n.a()
                        .b(productList)
                        .a();
        billingClient.g(queryProductDetailsParams, new k() {
                    @Override
                    public void onProductDetailsResponse(g_2 billingResult, List<j> productDetailsList) {
                        // check billingResult，
                        int responseCode = billingResult.b();
                        String debugMessage = billingResult.a();
                        LogUtil.d("queryProductDetailsAsync - " + responseCode + ", message: " + debugMessage);
                        // All three checks must hold before searching; otherwise the client's own
                        // code and debug text are passed through.
                        if (responseCode == 0 && productDetailsList != null && productDetailsList.size() > 0) {
                            j productDetails = getProductDetails(payEntity.getGoodsRegistId(), productDetailsList);
                            if (productDetails != null) {
                                queryListener.onSuccess(productDetails);
                            } else {
                                queryListener.onFailed(responseCode, "query error");
                            }
                        } else {
                            queryListener.onFailed(responseCode, debugMessage);
                        }
                    }
                }
        );
    }


    /**
     * 调用查询SKU详情
     *  @param registIds    商品id列表
     * @param skuType      必填项SKU的类型
     * @param requestListener 回调
     */
    private void queryItemsInfoFromGoogle(final ArrayList<String> registIds, final String skuType, final RequestListener<String> requestListener) {
        // Builds one query entry per id, all with the same skuType, and turns each returned item
        // into a JSON object with productId, type, price, micros amount, currency, title and
        // description, returned as one array string.
        LogUtil.d("GooglePayNewHelper queryItemsInfoFromGoogle start, type: "+skuType+", list:"+registIds.toString());
        List<n.b_2> productList = new ArrayList<>();
        for (String goodsId : registIds) {
            n.b_2.a product = n.b_2.a()
                    .b(goodsId)
                    .c(skuType);
            productList.add(product.a());
        }
        n queryProductDetailsParams =
                n.a()
                        .b(productList)
                        .a();
        billingClient.g(
                queryProductDetailsParams,
                new k() {
                    public void onProductDetailsResponse(g_2 billingResult, List<j> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        int code = billingResult.b();
                        String msg = billingResult.a();
                        if (code == 0) {
                            // A zero code with no items is treated as a failure under 99999, so
                            // callers never receive an empty array.
                            if (productDetailsList == null || productDetailsList.size() < 1) {
                                LogUtil.d("GooglePayNewHelper queryItemsInfoFromGoogle queryItems success: " + String.valueOf(productDetailsList));
                                requestListener.onFailed(99999, "Goodslist is null.");
                                return;
                            }
                            JSONArray jsonArray = new JSONArray();
                            for (int i=0; i<productDetailsList.size(); i++) {
                                try {
                                    j productDetails = productDetailsList.get(i);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("productId", productDetails.c());
                                    jsonObject.put("type", productDetails.d());
                                    // Inapp items take their price fields from b(); subs items use
                                    // the cheapest phase over all offers from leastPricePhase, so
                                    // an offer whose cheapest phase costs 0 would be listed with a
                                    // price of 0.
                                    if (skuType.equals("inapp")) {
                                        jsonObject.put("price", productDetails.b().a());
                                        jsonObject.put("price_amount_micros", productDetails.b().b());
                                        jsonObject.put("price_currency_code", productDetails.b().c());
                                    } else if (skuType.equals("subs")) {
                                        j.b_2 pricePhase = leastPricePhase(productDetails.e());
                                        jsonObject.put("price", pricePhase.a());
                                        jsonObject.put("price_amount_micros", pricePhase.b());
                                        jsonObject.put("price_currency_code", pricePhase.c());
                                    }
                                    jsonObject.put("title", productDetails.f());
                                    jsonObject.put("description", productDetails.a());
                                    // Writing at index i keeps the output order the same as the
                                    // returned list.
                                    jsonArray.put(i ,jsonObject);
                                } catch (Exception e) {
                                    LogUtil.d("PayManager queryItemsInfoFromGoogle queryItems onFailed: JSON Exception." + e.getMessage());
                                    requestListener.onFailed(99999, e.getMessage());
                                }
                            }
                            requestListener.onSuccess(0, jsonArray.toString());
                        } else {
                            // A non-zero code is forwarded with the client's own code and debug
                            // text.
                            requestListener.onFailed(billingResult.b(), billingResult.a());
                            LogUtil.d("PayManager queryItemsInfoFromGoogle queryItems onFailed: "+billingResult.b()+", "+billingResult.a());
                        }
                    }
                }
        );
    }

    /**
     * Asks the client for owned purchases of skuType ("inapp" or "subs"). A non-empty list goes to
     * onSuccess; a null or empty list goes to onFailed with code 0, which callers use to tell
     * "nothing to patch" from a real error.
     */
    private void queryPurchaseINAPPorSUBS(final Context context, final String skuType, final QueryPurchaseListener queryPurchaseListener) {
        LogUtil.d("GooglePayNewHelper query "+skuType+" purchases start. ");
        // queryPurchases
        o.a queryPurchaseParams =
                o.a().b(skuType);
        billingClient.h(queryPurchaseParams.a(), new l() {

            @Override
            public void onQueryPurchasesResponse(g_2 billingResult, List<Purchase> purchases) {
                int code = billingResult.b();
                String msg = billingResult.a();
                if (code == 0) {
                    if (purchases != null && purchases.size() > 0) {
                        queryPurchaseListener.onSuccess(purchases);
                    } else {
                        queryPurchaseListener.onFailed(0, "query "+skuType+" purchase list is null, No purchase need to patch.");
                    }
                } else {
                    queryPurchaseListener.onFailed(code, msg);
                }
            }
        });
    }

    /*
     * 同步回调监听接口
     * 结束回调后置空
     * isStart 只回调 onStart，不置空
     *
     * @param isStart
     * @param isSuccess
     * @param code
     * @param msg
     */
    private void synCallListener (boolean isStart, boolean isSuccess, int code, String msg) {
        // The lock on the helper keeps the null check, the call and the clearing together, so two
        // results arriving on different threads cannot both reach the listener.
        synchronized (GoolgePayNewHelper.this) {
            if (mlistener != null) {
                if (isStart) {
                    mlistener.onStart();
                } else {
                    if (isSuccess) {
                        mlistener.onSuccess(code,msg);
                    } else {
                        mlistener.onFailed(code,msg);
                    }
                    //置空意味着过程的结束
                    mlistener = null;
                }
            }
        }
    }

    /**
     * Subscriptions skip the server: consume only checks the purchase state, and success returns
     * purchase.a() to listener_gp. Other goods post the user, role, group, goods, channel, app
     * version and a receipt to the billing server's verify path; only a response whose message is
     * "success" leads to consume, whose success again returns purchase.a(). Every other outcome
     * fails, mostly with 99999.
     */
    private void verifyOrder(final Context context, final PayEntity payEntity, final Purchase purchase, final RequestListener<String> listener_gp) {
        LogUtil.d("GoolgePayNewHelper verifyOrder start.");
        if (payEntity.getGoodsType().equals(SUBS_GOODS + "")) {
            //订阅商品不调用后台验单接口，直接回调购买数据
            LogUtil.d("GoolgePayNewHelper verifyOrder subGoods.");
            // For subscriptions consume answers synchronously, so listener_gp has its result
            // before the return below.
            consume(payEntity, purchase, true, new RequestListener<String>() {
                @Override
                public void onSuccess(int code, String msg) {
                    listener_gp.onSuccess(0, purchase.a());
                }

                @Override
                public void onFailed(int code, String message) {
                    listener_gp.onFailed(code, message);
                }
            });
            LogUtil.d("GoolgePayNewHelper verifyOrder subGoods end.");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The uid fills both account_id and user_id.
            jsonObject.put("account_id", payEntity.getUId());
            jsonObject.put("user_id", payEntity.getUId());
            jsonObject.put("role_id", payEntity.getRoleId());
            jsonObject.put("group_id", payEntity.getGroupId());
            jsonObject.put("goods_register_id", payEntity.getGoodsRegistId());
            jsonObject.put("media_channel_id", payEntity.getMediaChannelId());
            jsonObject.put("app_version", AppInfoUtil.getVersionName(context));
            JSONObject objData = new JSONObject();
            objData.put("data", purchase.a());
            objData.put("sign", purchase.e());
            // The receipt is the JSON text of data a() and sign e(), turned into bytes with the
            // platform default charset and passed through ISDKBase64.encode.
            jsonObject.put("receipt", ISDKBase64.encode(objData.toString().getBytes()));
            LogUtil.d("验单参数：");
            LogUtil.d("Purchase:" + purchase.toString());
            LogUtil.d("GoolgePayNewHelper verifyOrder obj data : " + objData.toString());
            LogUtil.d("jsonObject:" + jsonObject.toString());
            LogUtil.d("验单参数结束。");

            // The server reply arrives on this handler; nothing is consumed before it.
            HttpUtil.post(context, AppInfoUtil.getUrlBilling() + URLConstants.VERIFY_ORDER, "4002", jsonObject, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    LogUtil.d("GoolgePayNewHelper verifyOrder post: onSuccess");
                    if (responseBody != null) {
                        try {
                            String content = new String(responseBody);
                            LogUtil.d("onSuccess:content:" + content);
                            JSONObject content_json = new JSONObject(content);
                            //这里需要获取message判断下状态是否正确
                            if (content_json.has("message") && content_json.getString("message").equals("success")) {
                                //服务器验签完成 消耗订单
                                if (purchase.b().contains(payEntity.getGoodsRegistId())) {
                                    // Consuming only after the server accepted the receipt leaves
                                    // a rejected purchase unconsumed, so a later patch can find it
                                    // among owned purchases again.
                                    consume(payEntity, purchase, false, new RequestListener<String>() {
                                        @Override
                                        public void onSuccess(int code, String msg) {
                                            listener_gp.onSuccess(0, purchase.a());
                                        }

                                        @Override
                                        public void onFailed(int code, String message) {
                                            listener_gp.onFailed(code, message);
                                        }
                                    });
                                } else {
                                    LogUtil.e("Other Process intercept?");
                                    // The purchase no longer names this good, so it is neither
                                    // consumed nor reported as paid.
                                    listener_gp.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                                }
                            } else {
                                //not success, no consume.
                                LogUtil.e("There is no message or the message is no success.");
                                // Any message other than "success", including a missing one, fails
                                // without consuming.
                                listener_gp.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                            // Also catches a body that is not valid JSON.
                            listener_gp.onFailed(99999, e.getMessage());
                        }

                    } else {
                        LogUtil.d("ResponseBody is null.");
                        listener_gp.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtil.d("GoolgePayNewHelper verifyOrder post:onFailure");
                    if (responseBody != null) {
                        String content = new String(responseBody);
                        // With a body, the HTTP status and body text are handed to the helper's
                        // onFailed together with listener_gp.
                        GoolgePayNewHelper.this.onFailed(context, statusCode, content, listener_gp);
                    } else {
                        LogUtil.d("ResponseBody is null.");
                        // Response body is null,
                        listener_gp.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                    }
                }
            });
        } catch (JSONException e) {
            LogUtil.e(e);
            // Only building the JSON body can throw here; the request is not sent in that case.
            listener_gp.onFailed(99999, e.getMessage());
        }
    }

    /*----------------------------------------public--------------------------------------------*/

    /*
     * 检查是否有需要补单的点券商品
     */
    public void checkPointPatch(final Context context, final RequestListener<String> listener) {
        // Succeeds with "Need Point Patch." as soon as one owned inapp purchase matches a goods
        // entity of type POINT_GOODS; otherwise fails with 99999. Purchase-query failures,
        // including code 0 for no purchases, and goods-list failures pass through unchanged. This
        // method does not call init, so billingClient must already be connected.
        LogUtil.d("GooglePayNewHelper checkPointPatch query in_app Purchase.");
        queryPurchaseINAPPorSUBS(context, "inapp", new QueryPurchaseListener() {
            @Override
            public void onSuccess(List<Purchase> purchases) {
                getGoodsListData(context, new RequestListener<List<GoodsEntity>>() {
                    @Override
                    public void onSuccess(int code, List<GoodsEntity> goodsEntityList) {
                        for (Purchase purchase : purchases) {
                            LogUtil.d("Google返回的需补单列表com.ixraro:  "+purchase.toString());
                            if (purchase != null) {
                                for (GoodsEntity goodsEntity : goodsEntityList) {
                                    if (purchase.b().contains(goodsEntity.getGoods_register_id()) && goodsEntity.getType() == POINT_GOODS) {
                                        listener.onSuccess(0, "Need Point Patch.");
                                        return;
                                    }
                                }
                            }
                        }
                        listener.onFailed(99999, "No need to patch PointGoods.");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        listener.onFailed(code, message);
                    }
                });

            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /*
    获取商品列表在 Google 平台对应的信息。
     */
    public void getItemsFromGoogle(final Context context, final ISDKCallback<String> callback) {
        // Fetches the SDK goods list, splits register ids into inapp (types 0 and 12) and subs
        // (any other type), skipping empty ids, then connects the client if needed and hands both
        // lists to handleGoodsEntities.
        CheckUtil.checkInit(context);
        LogUtil.d("PayManager getItemsFromGoogle getGoodsListData:Start");
        /*
        获取出新的商品列表
         */
        getGoodsListData(context, new RequestListener<List<GoodsEntity>>() {
            @Override
            public void onSuccess(int code, List<GoodsEntity> goodsEntities) {
                if (goodsEntities != null && goodsEntities.size() > 0) {
                    //用于查询的商品 registid
                    final ArrayList<String> subs_RegistIdList = new ArrayList<>(goodsEntities.size());
                    final ArrayList<String> inApp_RegistIdList = new ArrayList<>(goodsEntities.size());
                    //用于存储所有的registid
                    final ArrayList<String> registIdList = new ArrayList<>(goodsEntities.size());
                    for (GoodsEntity goodsEntity : goodsEntities) {
                        if (StringUtils.isEmpty(goodsEntity.getGoods_register_id())) {
                            //GoodsRegistId 为空 不调用。
                            continue;
                        }
                        // Any type other than 0 or 12 lands in the subs list, for example 11.
                        if (goodsEntity.getType() == IN_APPGOODS || goodsEntity.getType() == POINT_GOODS) {
                            //含点券商品
                            inApp_RegistIdList.add(goodsEntity.getGoods_register_id());
                        } else {
                            subs_RegistIdList.add(goodsEntity.getGoods_register_id());
                        }
                        registIdList.add(goodsEntity.getGoods_register_id());
                    }
                    LogUtil.e("PayManager getItemsFromGoogle registIdList: " + registIdList.toString());
                    // A null client, or one whose d() is false, is connected first; the goods
                    // query only runs from init's success.
                    if (billingClient == null || !billingClient.d()) {
                        //未连接时先 init 再调用
                        init(context, new RequestListener<String>() {
                            @Override
                            public void onSuccess(int code, String message) {
                                if (code == 0) {
                                    handleGoodsEntities(context, inApp_RegistIdList, subs_RegistIdList, callback);
                                } else {
                                    callback.onError(new ISDKException(code, message));
                                }

                            }

                            @Override
                            public void onFailed(int code, String message) {
                                LogUtil.d("PayManager getItemsFromGoogle billingclient init onFailed: " + code + ", " + message);
                                callback.onError(new ISDKException(code, message));
                            }
                        });
                    } else {
                        //执行返回商品列表方法
                        handleGoodsEntities(context, inApp_RegistIdList, subs_RegistIdList, callback);
                    }
                } else {
                    // An empty goods list is reported as success with plain message text rather
                    // than a JSON array, so callers that parse the result must allow for it.
                    callback.onSuccess("getItemsFromGoogle getGoodsList form billing is null!");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }
        });
    }

    /**
     * 启动服务
     * init主要操作 startConnection（）
     *
     * @param context
     * @param initListener
     */
    public void init(final Context context, final RequestListener<String> initListener) {
        // Builds the client once, with a purchase-update listener that routes every result to
        // processPurchaseResult, then connects. When d() is true success is reported at once with
        // code 0; otherwise the setup result decides, and a disconnect calls initListener.onFailed
        // with 99999.
        if (billingClient == null) {
            // The context given to this first call is kept by the update listener and used by
            // processPurchaseResult for every later purchase.
            c_2.a builder = c_2.f(context);
            builder.b();
            builder.c(new m() {
                public void onPurchasesUpdated(g_2 billingResult, List<Purchase> purchases) {
                    processPurchaseResult(context, billingResult, purchases);
                }
            });
            billingClient = builder.a();
        }
        //billingClient是否准备好
        if (billingClient.d()) {
            initListener.onSuccess(0, "billing connect is ready");
        } else {
            // Connection is asynchronous; callers continue only from initListener.
            billingClient.i(new e_2() {
                @Override
                public void onBillingServiceDisconnected() {

                    LogUtil.d("GoolgePayNewHelper init billingClient onBillingServiceDisconnected.");
                    initListener.onFailed(99999, "billingClient.startConnection onBillingServiceDisconnected()");
                }

                @Override
                public void onBillingSetupFinished(g_2 billingResult) {

                    LogUtil.d("GoolgePayNewHelper init billingClient onBillingSetupFinished.");
                    if (billingResult.b() == 0) {
                        initListener.onSuccess(billingResult.b(), billingResult.a());
                    } else {
                        initListener.onFailed(billingResult.b(), billingResult.a());
                    }
                }
            });
        }


    }

    /**
     * google 支付逻辑
     *  @param context
     * @param payEntity
     * @param orderId
     * @param listener
     */
    public void launchPurchaseFlow(final Context context, final PayEntity payEntity, final String orderId, final CYPayRequestListener<String> listener) {
        //init
        LogUtil.d("GoolgePayNewHelper launchPurchaseFlow start.");
        // Network is checked first and fails with 90001 and the localized hint; a missing or
        // unready client is connected through init before pay, and init failures reach listener
        // with their own code.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
        } else if (billingClient == null || !billingClient.d()) {
            LogUtil.d("GoolgePayNewHelper launchPurchaseFlow reInit.");
            init(context, new RequestListener<String>() {
                @Override
                public void onSuccess(int code, String message) {
                    LogUtil.d("GoolgePayNewHelper launchPurchaseFlow reInit success.");
                    pay(context, payEntity, orderId, listener);
                }

                @Override
                public void onFailed(int code, String message) {
                    LogUtil.d("GoolgePayNewHelper launchPurchaseFlow reInit failed: " + code + ", " + message);
                    listener.onFailed(code, message);
                }
            });
        } else {
            LogUtil.d("GoolgePayNewHelper launchPurchaseFlow call pay.");
            pay(context, payEntity, orderId, listener);
        }
    }

    /**
     * 查找 inapp 订单补单，isPoint 决定补点券商品还是普通商品，
     * 补单前经服务器验签
     * @param context
     * @param bundle
     * @param isPoint
     * @param callback
     */
    public void patch(final Context context, final Bundle bundle, final boolean isPoint, final ISDKCallback<String> callback) {
        // Same checks as launchPurchaseFlow, but failures are wrapped in ISDKException for the
        // callback, and the work goes to patchOrder.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            callback.onError(new ISDKException(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint"))));
        } else if (billingClient == null || !billingClient.d()) {
            LogUtil.d("GooglePayNewHelper patch reInit.");
            init(context, new RequestListener<String>() {
                @Override
                public void onSuccess(int code, String message) {
                    LogUtil.d("GooglePayNewHelper patch reInit success call patchOrder.");
                    patchOrder(context, bundle, isPoint, callback);
                }

                @Override
                public void onFailed(int code, String message) {
                    LogUtil.d("GooglePayNewHelper patch reInit failed:" + code + ", " + message);
                    callback.onError(new ISDKException(code, message));
                }
            });
        } else {
            LogUtil.d("GooglePayNewHelper patch call patchOrder.");
            patchOrder(context, bundle, isPoint, callback);
        }
    }

    /**
     * 点券补单
     * @param context
     * @param bundle
     * @param callback
     */
    public void patchPoint(Context context, Bundle bundle, ISDKCallback<String> callback) {
        //补发逻辑 开始
        LogUtil.e("GooglePayNewHelper patchPoint start");
        // Same as patch with isPoint true, so bundle must carry uid, roleId and groupId.
        patch(context, bundle, true, callback);
    }


    /*-----------------------------------------------public---------------------------------------*/

    private interface QuerySubsOfferDetailListener {
        /**
         * Called synchronously from leastOfferDetail with the winning offer and its cheapest
         * phase.
         */
        void onSuccess(j.d_2 offerDetail, j.b_2 pricePhase);
        void onFailed(String message);
    }

    /**
     * query 回调接口
     */
    private interface QueryListener {
        /**
         * Receives the single details entry whose c() equals the requested register id.
         */
        void onSuccess(j productDetails);
        void onFailed(int code, String message);
    }

    private interface QueryPurchaseListener {
        /**
         * onSuccess only gets non-empty lists; an empty result arrives as onFailed with code 0.
         */
        void onSuccess(List<Purchase> purcashes);
        void onFailed(int code, String message);
    }

}
