/*
 * Handles takeover codes for the current account: generating one, searching for it and changing
 * its password. It also logs in with a code and password. Every call builds fields and sends them
 * through AccountHelper.request. BaseHelper's code and password checks run first and stop a call
 * with 99999 and a localized message, without touching the network. The account-bound calls need a
 * current account, since putAccount reads it, while login stores a new current account through
 * loginListener.
 */
package com.ixraro.cyisdk.account.helper;

import android.content.Context;

import com.ixraro.cyisdk.account.constant.URLConstants;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 接管码：为当前账号生成、查询接管码，修改其密码，以及用接管码与密码登录
 */
public class TakeOverCodeHelper extends BaseHelper {

    private static TakeOverCodeHelper instance;

    public static TakeOverCodeHelper getInstance() {
        if (instance == null) {
            synchronized (TakeOverCodeHelper.class) {
                if (instance == null) {
                    instance = new TakeOverCodeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 为当前账号生成接管码，password 是接管码的密码
     */
    public void getTakeOverCode(Context context, String password, RequestListener<String> listener) {
        requestWithPassword(context, URLConstants.TAKEOVER_CODE_GET, password, listener);
    }

    /**
     * 查询当前账号的接管码
     */
    public void searchTakeOverCode(Context context, RequestListener<String> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends only the current cyid and cysid; the reply is passed on unparsed.
        AccountHelper.getInstance().putAccount(params);
        AccountHelper.getInstance().request(context, URLConstants.TAKEOVER_CODE_SEARCH, params, listener);
    }

    /**
     * 修改当前账号接管码的密码
     */
    public void updateTakeOverCodePassWord(Context context, String password, RequestListener<String> listener) {
        requestWithPassword(context, URLConstants.TAKEOVER_CODE_UPDATE_PASSWORD, password, listener);
    }

    /**
     * 用接管码与密码登录，成功时保存cyid与cysid
     */
    public void LoginWithTakeOverCode(Context context, String code, String password, RequestListener<String> listener) {
        // A true result stops the login before the password is checked, so a bad code with a bad
        // password reports only the code error.
        if (validateTakeOverCode(code)) {
            listener.onFailed(99999, context.getString(ResourcesUtil.getString("cyisdk_takeover_code_error")));
            return;
        }
        if (validatePassword(password)) {
            listener.onFailed(99999, context.getString(ResourcesUtil.getString("cyisdk_takeover_password_error")));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("password", password);
        AccountHelper helper = AccountHelper.getInstance();
        // With a null email the account becomes current but is not added to the local email list.
        helper.request(context, URLConstants.TAKEOVER_CODE_LOGIN, params, helper.loginListener(context, null, listener));
    }

    /**
     * 当前账号带接管码的密码请求，密码不合格时不发送
     */
    private void requestWithPassword(Context context, String path, String password, RequestListener<String> listener) {
        // Same check and message as in LoginWithTakeOverCode, so generating, changing and logging
        // in all reject the same passwords.
        if (validatePassword(password)) {
            listener.onFailed(99999, context.getString(ResourcesUtil.getString("cyisdk_takeover_password_error")));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        AccountHelper.getInstance().putAccount(params);
        params.put("password", password);
        AccountHelper.getInstance().request(context, path, params, listener);
    }
}
