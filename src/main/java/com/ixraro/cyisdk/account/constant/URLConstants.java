/*
 * Collects the relative request paths that the account helpers join onto a server base URL. Each
 * constant is only a path, so changing one changes every request that uses it.
 */
package com.ixraro.cyisdk.account.constant;

/**
 * Paths of the account server. All of them go after AppInfoUtil.getUrlUser(), except QUERY_SERVER,
 * which goes after AppInfoUtil.getUrlBilling().
 */
public class URLConstants {
    //第三方id查询cyid
    public static final String SDK_A_API_PATH_GetCyidByFBID = "/account/third/cyids";
    //上报绑定关系
    public static final String BIND_USER = "/account/report/bind";
    //上报解绑关系
    public static final String UNBIND_USER = "/account/report/unbind";
    //游客登录
    public static final String GUEST_LOGIN = "/account/guest/login";
    //第三方登录、切换、绑定、解绑
    public static final String THIRD_LOGIN = "/account/third/login";
    /**
     * Change logs in as the account the third-party id is bound to, through loginListener. Bind
     * and unbind, by contrast, send the current session's cysid.
     */
    public static final String THIRD_CHANGE = "/account/third/change";
    public static final String THIRD_BIND = "/account/third/bind";
    public static final String THIRD_UNBIND = "/account/third/unbind";
    //绑定信息
    public static final String BIND_INFO = "/account/bind/info";
    //邮箱
    public static final String EMAIL_SEND_CODE = "/account/email/code";
    /**
     * EMAIL_REGISTER serves both branches of AccountHelper.emailRegAndBind; only the added cyid
     * and cysid fields and the listener differ.
     */
    public static final String EMAIL_REGISTER = "/account/email/register";
    public static final String EMAIL_LOGIN = "/account/email/login";
    public static final String EMAIL_BIND = "/account/email/bind";
    public static final String EMAIL_SET_PASSWORD = "/account/email/password";
    public static final String EMAIL_SWITCH = "/account/email/switch";
    //登录方式
    public static final String LOGIN_TYPE = "/account/login/types";
    //用户协议
    public static final String XIEYI = "/account/agreement";
    //接管码
    public static final String TAKEOVER_CODE_GET = "/account/takeover/get";
    /**
     * Search, password and get send the current account's cyid and cysid; login sends a code and
     * password instead and sets a new current account.
     */
    public static final String TAKEOVER_CODE_SEARCH = "/account/takeover/search";
    public static final String TAKEOVER_CODE_UPDATE_PASSWORD = "/account/takeover/password";
    public static final String TAKEOVER_CODE_LOGIN = "/account/takeover/login";
    //服务器列表
    public static final String QUERY_SERVER = "/server/list";
}
