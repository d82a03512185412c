/*
 * Logs in as a guest with the device id and channel id. It reuses AccountHelper's request and
 * loginListener, so a guest login saves cyid and cysid exactly as the other logins do, and gets
 * the same network check and code handling.
 */
package com.ixraro.cyisdk.account.helper;

import android.content.Context;

import com.ixraro.cyisdk.account.constant.URLConstants;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客登录：本设备的账号，同一设备总是同一个cyid
 */
public class GuestHelper extends BaseHelper {

    private static GuestHelper instance;

    public static GuestHelper getInstance() {
        if (instance == null) {
            synchronized (GuestHelper.class) {
                if (instance == null) {
                    instance = new GuestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 用设备id登录，成功时保存cyid与cysid
     */
    public void guestLogin(Context context, String channelId, RequestListener<String> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", SystemUtils.getDeviceId(context));
        params.put("channel_id", channelId);
        AccountHelper helper = AccountHelper.getInstance();
        // A null email keeps the guest account out of the local email list.
        helper.request(context, URLConstants.GUEST_LOGIN, params, helper.loginListener(context, null, listener));
    }
}
