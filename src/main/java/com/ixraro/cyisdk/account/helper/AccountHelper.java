/*
 * Builds the form fields for each account action and sends them all through request, which checks
 * the network, posts to the user server and turns the reply into onSuccess or onFailed. Login-type
 * actions wrap the caller's listener in loginListener, which stores the returned cyid and cysid as
 * the current account before the caller hears of success. Bind and the other account-bound calls
 * instead read that current account through putAccount or AccountManager. GuestHelper and
 * TakeOverCodeHelper reuse request, loginListener and putAccount.
 */
package com.ixraro.cyisdk.account.helper;

import android.content.Context;
import android.os.Bundle;

import com.ixraro.cyisdk.account.constant.URLConstants;
import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.util.CYISDKDBHelper;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务器的请求：登录、绑定、邮箱账号、绑定信息、登录方式和用户协议。
 * <p>
 * The server answers {"code":0,"msg":..,"data":..}. Code 0 hands data (or msg when there is no
 * data) to onSuccess with the code; any other code goes to onFailed with the server's own code and
 * msg, which the dialogs act on (101 not registered, 201 already registered).
 */
public class AccountHelper extends BaseHelper {

    private static AccountHelper instance;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock keeps two
     * threads from both constructing it.
     */
    public static AccountHelper getInstance() {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 第三方账号绑定到当前账号
     */
    public void bind(Context context, Bundle params, RequestListener<String> listener) {
        Map<String, String> map = toParams(params);
        // cysid is put after the bundle is copied, so it replaces any cysid the caller passed in.
        map.put("cysid", AccountManager.isdk_accountInfo.getCySid());
        request(context, URLConstants.THIRD_BIND, map, listener);
    }

    /**
     * 第三方账号登录
     */
    public void login(Context context, Bundle params, RequestListener<String> listener) {
        // A null email makes loginListener save the account as current without adding it to the
        // local email list.
        request(context, URLConstants.THIRD_LOGIN, toParams(params), loginListener(context, null, listener));
    }

    /**
     * 切换到第三方账号所绑定的账号
     */
    public void change(Context context, Bundle params, RequestListener<String> listener) {
        request(context, URLConstants.THIRD_CHANGE, toParams(params), loginListener(context, null, listener));
    }

    /**
     * 解除第三方账号的绑定
     */
    public void unbind(Context context, Bundle params, RequestListener<String> listener) {
        Map<String, String> map = toParams(params);
        map.put("cysid", AccountManager.isdk_accountInfo.getCySid());
        request(context, URLConstants.THIRD_UNBIND, map, listener);
    }

    public void emailBind(Context context, JSONObject params, RequestListener<String> listener) {
        // This is emailLogin with isLogin false: the current cyid and cysid are added, and the
        // reply is passed on without saving any account.
        emailLogin(context, false, params, listener);
    }

    /**
     * 发送验证码，sendtype 3 注册、4 设置密码
     */
    public void emailCodeSend(Context context, JSONObject params, RequestListener<String> listener) {
        request(context, URLConstants.EMAIL_SEND_CODE, toParams(params), listener);
    }

    /**
     * @param isLogin true 登录，false 绑定到当前账号
     */
    public void emailLogin(Context context, boolean isLogin, JSONObject params, RequestListener<String> listener) {
        Map<String, String> map = toParams(params);
        if (isLogin) {
            request(context, URLConstants.EMAIL_LOGIN, map, loginListener(context, params.optString("email"), listener));
        } else {
            // Binding sends the current account's cyid and cysid beside the email fields and
            // leaves the stored account as it is.
            putAccount(map);
            request(context, URLConstants.EMAIL_BIND, map, listener);
        }
    }

    /**
     * @param isLogin true 注册并登录，false 注册并绑定到当前账号
     */
    public void emailRegAndBind(Context context, boolean isLogin, JSONObject params, RequestListener<String> listener) {
        Map<String, String> map = toParams(params);
        if (isLogin) {
            request(context, URLConstants.EMAIL_REGISTER, map, loginListener(context, params.optString("email"), listener));
        } else {
            putAccount(map);
            // Uses the same register path as the login branch; only the added cyid and cysid and
            // the plain listener set it apart.
            request(context, URLConstants.EMAIL_REGISTER, map, listener);
        }
    }

    public void emailSwitch(Context context, JSONObject params, RequestListener<String> listener) {
        emailSwitchWithOutLogin(context, params.optString("email"), listener);
    }

    /**
     * 切换到本地保存的邮箱账号，用保存的cyid与cysid换取新的登录
     */
    public void emailSwitchWithOutLogin(Context context, String email, RequestListener<String> listener) {
        // The email must have been stored by an earlier email login, since its saved cyid and
        // cysid are what the switch sends.
        ISDK_AccountInfo saved = CYISDKDBHelper.getInstance(context).queryData(email);
        Map<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        map.put("cyid", saved.getCyId());
        map.put("cysid", saved.getCySid());
        // Passing the email again makes loginListener hand the refreshed cyid and cysid to the
        // local list.
        request(context, URLConstants.EMAIL_SWITCH, map, loginListener(context, email, listener));
    }

    /**
     * 查询当前账号的绑定信息
     */
    public void getBindInfo(Context context, RequestListener<String> listener) {
        Map<String, String> map = new HashMap<String, String>();
        putAccount(map);
        request(context, URLConstants.BIND_INFO, map, listener);
    }

    /**
     * 获取登录方式并保存，登录对话框从保存的登录方式中显示按钮
     */
    public void getLoginType(final Context context, final RequestListener<String> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel_id", AppInfoUtil.getChannelID());
        // Both lists are saved before the caller hears of success. If "vertical" is missing,
        // "horizontal" has already been saved when the JSONException turns the outcome into
        // onFailed(99999, ...).
        request(context, URLConstants.LOGIN_TYPE, map, new JsonListener(listener) {
            @Override
            void handle(JSONObject object) throws JSONException {
                SPUtils.setHorLoginTypes(context, toList(object.getJSONArray("horizontal")));
                SPUtils.setVerticalLoginTypes(context, toList(object.getJSONArray("vertical")));
            }
        });
    }

    /**
     * Sends no request: every call fails with 99999 and the unknown-error text.
     */
    public void getOpenId(Context context, String argus, String argusL, String argusC, ISDKCallback<String> callback) {
        LogUtil.d("AccountHelper getOpenId " + argus + " " + argusL + " " + argusC);
        callback.onError(new ISDKException(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error"))));
    }

    /**
     * 获取用户协议，type 为 tos 或 pp，language 可为空
     */
    public void getXieyi(Context context, String type, String language, RequestListener<String> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // An empty or null language leaves the field out entirely rather than sending an empty
        // value.
        if (!StringUtils.isEmpty(language)) {
            map.put("language", language);
        }
        request(context, URLConstants.XIEYI, map, listener);
    }

    /**
     * 注册账户，即本设备的游客账户
     */
    public void regist(Context context, RequestListener<String> listener) {
        GuestHelper.getInstance().guestLogin(context, AppInfoUtil.getChannelID(), listener);
    }

    /**
     * 用验证码设置邮箱账号的密码
     */
    public void setPassWordEmail(Context context, JSONObject params, RequestListener<String> listener) {
        request(context, URLConstants.EMAIL_SET_PASSWORD, toParams(params), listener);
    }

    /**
     * 向账号服务器发送请求，按服务器的code回调
     */
    void request(final Context context, String path, Map<String, String> params, final RequestListener<String> listener) {
        // Without a connection the listener fails at once with 90001 and nothing is sent.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }
        try {
            // The handler's callbacks can run after request has returned, which is why context and
            // listener are final.
            HttpUtil.postNewAccount(context, AppInfoUtil.getUrlUser() + path, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // An HTTP success with no body is treated as an unknown error.
                    if (responseBody == null) {
                        LogUtil.d("ResponseBody is null.");
                        listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                        return;
                    }
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String content = new String(responseBody);
                    LogUtil.d("onSuccess:content:" + content);
                    int code;
                    String result;
                    try {
                        JSONObject object = new JSONObject(content);
                        // A reply without an integer code fails with 99999 and the parser's
                        // message.
                        code = object.getInt("code");
                        // For example, {"code":0,"data":{"cyid":"1"}} gives the text {"cyid":"1"},
                        // while {"code":101,"msg":"x"} gives "x".
                        result = object.has("data") ? object.get("data").toString() : object.optString("msg");
                    } catch (JSONException e) {
                        LogUtil.e(e);
                        listener.onFailed(99999, e.getMessage());
                        return;
                    }
                    // HTTP success alone is not enough: only server code 0 reaches onSuccess.
                    if (code == 0) {
                        listener.onSuccess(code, result);
                    } else {
                        listener.onFailed(code, result);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // An error status that still carries a body goes, with the status and the
                    // text, to the inherited onFailed.
                    if (responseBody != null) {
                        AccountHelper.this.onFailed(context, statusCode, new String(responseBody), listener);
                    } else {
                        LogUtil.e(error);
                        listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                    }
                }
            });
        } catch (Exception e) {
            // Catches what is thrown while the request is being started; failures during the
            // exchange arrive in onFailure instead.
            LogUtil.e(e);
            listener.onFailed(99999, e.getMessage());
        }
    }

    /**
     * 登录成功时保存cyid与cysid，设为当前账号；邮箱登录还加入本地邮箱列表
     */
    RequestListener<String> loginListener(final Context context, final String email, final RequestListener<String> listener) {
        return new JsonListener(listener) {
            @Override
            void handle(JSONObject object) throws JSONException {
                ISDK_AccountInfo info = new ISDK_AccountInfo();
                // Both getString calls run before anything is saved, so a reply missing cyid or
                // cysid fails with 99999 and leaves the stored account untouched.
                info.setCyId(object.getString("cyid"));
                info.setCySid(object.getString("cysid"));
                info.setEmailName(email);
                // Saved to SharedPreferences and set as AccountManager's current account, which
                // putAccount, bind and unbind read later.
                SPUtils.setCYIDSP(context, info.getCyId());
                SPUtils.setCYSIDSP(context, info.getCySid());
                AccountManager.setIsdk_accountInfo(info);
                // Only email logins enter the local list that emailSwitchWithOutLogin reads from.
                if (!StringUtils.isEmpty(email)) {
                    CYISDKDBHelper.getInstance(context).add(info);
                }
            }
        };
    }

    /**
     * 成功时先处理服务器返回的数据再交给listener，数据不对时回调99999；失败原样交给listener
     */
    private abstract static class JsonListener implements RequestListener<String> {

        private final RequestListener<String> listener;

        JsonListener(RequestListener<String> listener) {
            this.listener = listener;
        }

        /**
         * Runs on the reply's data before the wrapped listener is told, so its side effects are in
         * place when the caller proceeds.
         */
        abstract void handle(JSONObject object) throws JSONException;

        @Override
        public void onSuccess(int code, String result) {
            try {
                // The data must be a JSON object. A reply of {"code":0,"msg":"ok"} with no data
                // gives the result "ok", which fails to parse here and becomes onFailed(99999,
                // ...).
                handle(new JSONObject(result));
            } catch (JSONException e) {
                LogUtil.e(e);
                listener.onFailed(99999, e.getMessage());
                return;
            }
            // The wrapped listener gets the original text, not the parsed object.
            listener.onSuccess(code, result);
        }

        @Override
        public void onFailed(int code, String message) {
            listener.onFailed(code, message);
        }
    }

    /**
     * 加入当前账号的cyid与cysid
     */
    void putAccount(Map<String, String> map) {
        // Reads the static current account, so a login must have set it first.
        map.put("cyid", AccountManager.isdk_accountInfo.getCyId());
        map.put("cysid", AccountManager.isdk_accountInfo.getCySid());
    }

    private Map<String, String> toParams(Bundle bundle) {
        Map<String, String> map = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            // Bundle.getString gives null for a key whose value is not a String, and that null
            // goes into the map.
            map.put(key, bundle.getString(key));
        }
        return map;
    }

    private Map<String, String> toParams(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps the value's type and String.valueOf flattens it: {"sendtype":3} gives "3",
            // and a nested object gives its JSON text.
            map.put(key, String.valueOf(json.opt(key)));
        }
        return map;
    }

    private ArrayList<String> toList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();
        // Keeps the array's order.
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
