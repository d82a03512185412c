/*
 * Talks to the billing server for payment flows: getGoodsListData fetches the goods catalogue and
 * keeps it in memory for three minutes, and getPayOrder creates an order from a PayEntity and
 * accepts the returned order_id only after recomputing its signature. Both check connectivity
 * first, report results through the caller's RequestListener, and route HTTP failures that carry a
 * body into onFailed, which turns a JSON error body into the server's client message. Local errors
 * use code 90001 for no network and 99999 for everything else. The catalogue cache and its
 * timestamp are instance state, so each helper instance keeps its own cache.
 */
package com.ixraro.cyisdk.pay.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.cyisdk.core.entity.ErrorEntity;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.SignUtil;
import com.ixraro.cyisdk.core.utils.SystemUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixraro.cyisdk.pay.constant.URLConstants;
import com.ixraro.cyisdk.pay.entiy.GoodsEntity;
import com.ixraro.cyisdk.pay.entiy.PayEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 支付帮助类，目的主要负责请求服务器的服务
 */
public abstract class BaseHelper {

    /**
     * Time of the last successful catalogue parse, in milliseconds from System.currentTimeMillis;
     * zero until then.
     */
    private long getGoodsTime;
    /**
     * Last parsed catalogue, served to callers while it is non-empty and younger than three
     * minutes.
     */
    private List<GoodsEntity> billingGoodsList;

    /**
     * 获取计费平台商品列表，3分钟内使用缓存
     *
     * @param context
     * @param listener
     */
    public void getGoodsListData(final Context context, final RequestListener<List<GoodsEntity>> listener) {
        // 3 * 60 * 1000 = 180000 ms: a list fetched at time t is reused for a call at t + 179999
        // and refetched at t + 180000. An empty or null list always triggers a new request, and a
        // cache hit reports status 0 instead of an HTTP code.
        if (billingGoodsList != null && billingGoodsList.size() > 0 && (System.currentTimeMillis() - getGoodsTime) < (3 * 60 * 1000)) {
            listener.onSuccess(0, billingGoodsList);
            return;
        }

        // Without a connection no request is made, and the listener gets 90001 with the localized
        // network hint.
        if (NetWorkUtil.isNetworkConnected(context)) {
            HttpUtil.get(context, AppInfoUtil.getUrlBilling() + URLConstants.PAYMENT_GOODS, AppInfoUtil.getChannelID(), new RequestParams(), new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    LogUtil.d("BaseHelper getGoodsListData get:onStart");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    LogUtil.d("GooglePayHelper getGoodsListData get:onSuccess");
                    try {
                        if (responseBody != null) {
                            String content = new String(responseBody);
                            LogUtil.d("onSuccess:content:" + content);
                            //使用Gson解析
                            billingGoodsList = new Gson().fromJson(content, new TypeToken<List<GoodsEntity>>() {
                            }.getType());
                            // The timestamp moves only after parsing succeeds, so a malformed
                            // response throws before it, leaves the previous list and time in
                            // place, and reaches the listener as 99999 with the exception message.
                            getGoodsTime = System.currentTimeMillis();
                            listener.onSuccess(statusCode, billingGoodsList);
                        } else {
                            LogUtil.d("ResponseBody is null.");
                            listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                        listener.onFailed(99999, e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtil.d("BaseHelper getGoodsListData post:onFailure");
                    if (responseBody != null) {
                        String content = new String(responseBody);
                        // An error body is handed to onFailed, which reports the HTTP status with
                        // the server's message; calling it through BaseHelper.this lets a subclass
                        // override take effect here.
                        BaseHelper.this.onFailed(context, statusCode, content, listener);
                    } else {
                        LogUtil.d("ResponseBody is null.");
                        listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                    }
                }
            });
        } else {
            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
        }
    }

    /**
     * 从服务器获取订单
     * <p>
     * 返回的order_id和orderSign在此处比对，校验通过后回调order_id
     */
    public void getPayOrder(final Context context, final String channel_id, PayEntity payEntity, final RequestListener<String> listener) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            // Captured before the request because the success callback needs the same uid to
            // rebuild the signed string.
            final String uid = payEntity.getUId();
            try {
                JSONObject params = new JSONObject();
                params.put("device_id", SystemUtils.getDeviceId(context));
                params.put("account_id", uid);
                params.put("user_id", uid);
                params.put("goods_id", payEntity.getGoodsId());
                params.put("goods_register_id", payEntity.getGoodsRegistId());
                params.put("goods_number", payEntity.getGoodsNum());
                params.put("goods_price", String.valueOf(payEntity.getGoodsPrice()));
                params.put("push_info", payEntity.getPushInfo());
                params.put("media_channel_id", payEntity.getMediaChannelId());

                // role_id and group_id are added only when set, so games without those values
                // leave the keys out.
                if (payEntity.getRoleId() != null) {
                    params.put("role_id", payEntity.getRoleId());
                }
                if (payEntity.getGroupId() != null) {
                    params.put("group_id", payEntity.getGroupId());
                }

                // The same channel_id passed to the request is reused in the signature check
                // below, so the server's signature must be built with this channel.
                HttpUtil.post(context, AppInfoUtil.getUrlBilling() + URLConstants.CREATE_ORDER_FROM_SERVER, channel_id, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        LogUtil.d("BaseHelper getPayOrder post:onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogUtil.d("BaseHelper getPayOrder post:onSuccess");
                        try {
                            if (responseBody != null) {
                                String content = new String(responseBody);
                                LogUtil.d("onSuccess:content:" + content);
                                //创建获取订单JSONObject对象
                                JSONObject jsonObject = new JSONObject(content);
                                // getString throws if order_id or orderSign is missing, which the
                                // catch turns into 99999 with the JSON error message.
                                String cbqOrderId = jsonObject.getString("order_id");
                                String cbqOrderSign = jsonObject.getString("orderSign");
                                //比对订单MD5值
                                String verifySign = uid + "|" + cbqOrderId + "|" + channel_id;
                                String verifyOrderSign_MD5 = SignUtil.stringToMD5(verifySign);
                                // The expected signature is MD5 of the first 10 characters of
                                // MD5(uid|order_id|channel_id). For uid u1, order o9 and channel
                                // c3, the string u1|o9|c3 is hashed, the first 10 characters of
                                // that digest are hashed again, and the result must match
                                // orderSign exactly, case included.
                                String verifyOrderSign = !TextUtils.isEmpty(verifyOrderSign_MD5) ? SignUtil.stringToMD5(verifyOrderSign_MD5.substring(0, 10)) : "";
                                // Only a matching signature releases the order id; a mismatch is
                                // logged and reported as 99999 with the generic unknown-error
                                // text.
                                if (cbqOrderSign.equals(verifyOrderSign)) {
                                    listener.onSuccess(statusCode, cbqOrderId);
                                } else {
                                    LogUtil.d("Order ID MD5 Check Error");
                                    listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                                }
                            } else {
                                LogUtil.d("ResponseBody is null.");
                                listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                            listener.onFailed(99999, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        LogUtil.d("BaseHelper getPayOrder post:onFailure");
                        if (responseBody != null) {
                            String content = new String(responseBody);
                            BaseHelper.this.onFailed(context, statusCode, content, listener);
                        } else {
                            LogUtil.d("ResponseBody is null.");
                            listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                        }
                    }
                });
            } catch (Exception e) {
                LogUtil.e(e);
                listener.onFailed(99999, e.getMessage());
            }
        } else {
            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
        }
    }

    /**
     * 错误回调，主要是解析异常
     *
     * @param context
     * @param errId
     * @param content
     * @param listener
     */
    public void onFailed(final Context context, int errId, String content, RequestListener<?> listener) {
        LogUtil.d("onFailure:content:" + content);
        try {
            //使用Gson解析
            ErrorEntity errorEntity = new Gson().fromJson(content, new TypeToken<ErrorEntity>() {
            }.getType());
            // A body that is not JSON makes Gson throw, and an empty body yields null, so the
            // getter call throws; both end in the catch as 99999 instead of the HTTP status.
            listener.onFailed(errId, errorEntity.getClient_message());
        } catch (Exception e) {
            LogUtil.e(e);
            listener.onFailed(99999, e.getMessage());
        }
    }
}
