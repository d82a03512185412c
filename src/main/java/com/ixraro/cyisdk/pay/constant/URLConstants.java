package com.ixraro.cyisdk.pay.constant;

/**
 * 计费平台接口路径，拼接在 AppInfoUtil.getUrlBilling() 之后
 */
public class URLConstants {

    /**
     * 商品列表（GET）
     */
    public static final String PAYMENT_GOODS = "/cyou/goods/list.json";

    /**
     * 创建订单（POST），返回 order_id 和 orderSign
     */
    public static final String CREATE_ORDER_FROM_SERVER = "/cyou/order/create.json";

    /**
     * Google Play 验单（POST），成功返回 message=success
     */
    public static final String VERIFY_ORDER = "/cyou/order/googleplay/verify.json";
}
