/*
 * Defines the fixed set of result codes the SDK reports, each pairing an int code with a short
 * message in Chinese. The code mostly follows the feature, such as 1xx for pay, 3xx for login and
 * 4xx for init, with four- and five-digit codes for later features. parser turns an int back into
 * a constant for a subset of the codes, and toString renders code and message for logging.
 */
package com.ixraro.cyisdk.game.unity;

public enum ResultCode {

    /* 初始化成功*/
    INIT_SUCCESS(400, "初始化成功"),
    /* 初始化失败*/
    INIT_FAILED(401, "初始化失败"),

    /* 支付成功*/
    PAY_SUCCESS(100, "支付成功"),
    /* 支付失败*/
    PAY_FAILED(101, "支付失败"),

    /* 支付失败，参数错误*/
    PAY_FAILED_1010(1010, "支付失败，参数错误"),
    /* 支付取消*/
    PAY_CANCEL(102, "支付取消"),
    /* 创建订单失败*/
    PAY_CREATE_ORDER_FAILED(103, "创建订单失败"),

    /* 补单成功*/
    SUPPLEMENTARY_ORDER_SUCCESS(1010, "补单成功"),

    /* 补单失败*/
    SUPPLEMENTARY_ORDER_FAILED(1011, "补单失败"),

    /* 注销*/
    LOGOUT(200, "注销"),
    /**
     * 登录成功*
     */
    LOGIN_SUCCESS(300, "登录成功"),
    /**
     * 登录失败*
     */
    LOGIN_FAILED(301, "登录失败"),
    /**
     * 登录取消*
     */
    LOGIN_CANCEL(302, "登录取消"),
    /**
     * 确认退出游戏*
     */
    EXIT_GAME(500, "确认退出游戏"),
    /**
     * 退出游戏，渠道无对话框*
     */
    EXIT_GAME_DIALOG(501, "退出游戏，渠道无对话框"),

    /**
     * 切换用户成功*
     */
    SWITCH_USER_SUCCESS(600, "切换用户成功"),
    /* 切换用户失败*/
    SWITCH_USER_FAILED(601, "切换用户失败"),

    /**
     * 获取历史充值记录成功*
     */
    PAY_HISTORY_SUCCESS(700, "获取充值记录成功"),
    /* 获取历史充值记录失败*/
    PAY_HISTORY_FAILED(701, "获取充值记录失败"),

    /**
     * 获取商品列表成功*
     */
    GOODS_SUCCESS(800, "获取商品列表成功"),
    /* 获取商品列表失败*/
    GOODS_FAILED(801, "获取商品列表失败"),

    /**
     * 获取谷歌后台商品列表成功*
     */
    LOCAL_GOODS_SUCCESS(8010, "获取谷歌后台商品列表成功"),
    /* 获取谷歌后台商品列表失败*/
    LOCAL_GOODS_FAILED(8011, "获取谷歌后台商品列表失败"),

    /**
     * 账号绑定成功*
     */
    BINDACCOUNT_SUCCESS(3010, "账号绑定成功"),
    /* 账号绑定失败*/
    BINDACCOUNT_FAILED(3011, "账号绑定失败"),

    /**
     * 获取绑定信息成功*
     */
    BINDINFO_SUCCESS(3020, "获取绑定信息成功"),
    /* 获取绑定信息失败*/
    BINDINFO_FAILED(3021, "获取绑定信息失败"),


    /**
     * 检测网络状态成功*
     */
    NETWORK_CHECK_SUCCESS(9000, "检测网络状态成功"),
    /* 检测网络状态失败*/
    NETWORK_CHECK_FAILED(9001, "检测网络状态失败"),

    /**
     * 全部授权成功*
     */
    PERMISSION_SUCCESS(1201, "全部授权成功"),
    /**
     * 部分授权成功*
     */
    PERMISSION_SUCCESS_PART(1202, "部分授权成功"),
    /**
     * 授权失败*
     */
    PERMISSION_FAILED(1203, "授权失败"),


    /**
     * 永久拒绝授权*
     */
    PERMISSION_FAILED_ISFOREVER(1204, "永久拒绝授权"),
    /** 
    * 取消设置授权*
     */
    PERMISSION_FAILED_CANCEL(1205, "取消设置授权"),

    /**
     * Facebook邀请成功*
     */
    FB_INVITE_SUCCESS(13101, "Facebook邀请成功"),
    /**
     * Facebook邀请失败*
     */
    FB_INVITE_FAILED(13102, "Facebook邀请失败"),

    /**
     * Facebook分享成功*
     */
    FB_SHARE_SUCCESS(13201, "Facebook分享成功"),
    /**
     * Facebook分享失败*
     */
    FB_SHARE_FAILED(13202, "Facebook分享失败"),

    /**
     * Facebook获取好友成功*
     */
    FB_FRIENDS_SUCCESS(13301, "Facebook获取好友成功"),
    /**
     * Facebook获取好友失败*
     */
    FB_FRIENDS_FAILED(13302, "Facebook获取好友失败"),


    /**
     * 推特分享成功*
     */
    TWITTER_SHARE_SUCCESS(13401, "推特分享成功"),
    /**
     * 推特分享失败*
     */
    TWITTER_SHARE_FAILED(13402, "推特分享失败"),


    /**
     * 返回广告状态成功*
     */
    AD_SUCCESS(10001, "success"),
    /**
     * 返回广告状态失败*
     */
    AD_FAILED(10002, "failed"),

    /**
     * 获取网关成功*
     */
    HOST_SUCCESS(1101, "获取网关成功"),
    /**
     * 获取网关失败*
     */
    HOST_FAILED(1102, "获取网关失败"),

    /**
     * FirebaseToken获取成功*
     */
    FIREBASE_TOKEN_SUCCESS(14101, "FirebaseToken获取成功"),
    /**
     * FirebaseToken获取失败*
     */
    FIREBASE_TOKEN_FAILED(14402, "FirebaseToken获取失败"),
    /**
     * FirebaseMessage接收成功*
     */
    FIREBASE_MESSAGE_RECEIVED(14106, "FirebaseMessage接收成功"),
    
    /**
     * This semicolon closes the constant list, and Java allows the trailing comma before it, so a
     * new constant can be appended above without touching this line.
     */
    ;

    /**
     * Both fields are final and set only by the constructor, so each constant's code and message
     * never change.
     */
    private final int code;
    private final String message;


    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * This method switches over literal int values rather than reading the constants' fields, so
     * it knows only the codes given a case; for example, parser(301) returns LOGIN_FAILED, whose
     * getCode() is 301 again.
     */
    public static ResultCode parser(int code) {
        switch (code) {
            case 400:
                return ResultCode.INIT_SUCCESS;
            case 401:
                return ResultCode.INIT_FAILED;
            case 100:
                return ResultCode.PAY_SUCCESS;
            case 101:
                return ResultCode.PAY_FAILED;
            case 102:
                return ResultCode.PAY_CANCEL;
            case 200:
                return ResultCode.LOGOUT;
            case 300:
                return ResultCode.LOGIN_SUCCESS;
            case 301:
                return ResultCode.LOGIN_FAILED;
            case 302:
                return ResultCode.LOGIN_CANCEL;
            case 500:
                return ResultCode.EXIT_GAME;
            case 501:
                return ResultCode.EXIT_GAME_DIALOG;
            case 600:
                return ResultCode.SWITCH_USER_SUCCESS;
            case 601:
                return ResultCode.SWITCH_USER_FAILED;
            case 700:
                return ResultCode.PAY_HISTORY_SUCCESS;
            case 701:
                return ResultCode.PAY_HISTORY_FAILED;
            case 800:
                return ResultCode.GOODS_SUCCESS;
            case 801:
                return ResultCode.GOODS_FAILED;
                
            case 1101:
                return ResultCode.HOST_SUCCESS;
            case 1102:
                return ResultCode.HOST_FAILED;
            case 3010:
                return ResultCode.BINDACCOUNT_SUCCESS;
            case 3011:
                return ResultCode.BINDACCOUNT_FAILED;
            case 3020:
                return ResultCode.BINDINFO_SUCCESS;
            case 3021:
                return ResultCode.BINDINFO_FAILED;
            // Any code without a case lands here, for example parser(9000) or parser(12345), so
            // callers must handle a null result.
            default:
                return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Produces text like Result{code=301, message='...'} with the message in quotes, so the
        // constant's name does not appear and name() must be used to get it.
        return "Result{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
