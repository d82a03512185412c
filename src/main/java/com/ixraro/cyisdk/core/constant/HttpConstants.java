/*
 * Shared string constants for the SDK's HTTP layer: request header names for app key, signature,
 * client version, channels, debug flag and tag, plus path suffixes that are appended to base
 * hosts.
 */
package com.ixraro.cyisdk.core.constant;

public class HttpConstants {
    public static final String HTTPCLIENT_HEADER_APP_KEY = "app_key";
    public static final String HTTPCLIENT_HEADER_SIGN = "sign";

    public static final String HTTPCLIENT_HEADER_VERSION = "clientVersion";
    public static final String HTTPCLIENT_HEADER_CHANNEL_ID = "channel_id";
    public static final String HTTPCLIENT_HEADER_MEDIA_CHANNEL_ID = "media_channel_id";
    public static final String HTTPCLIENT_HEADER_DEBUG = "debug";
    public static final String HTTPCLIENT_HEADER_TAG = "tag";

    public static String URL_DEV_BILLING = "/sdk-billing-eu";
    public static String URL_DEV_USER = "/sdk-user-eu";
    public static String URL_DEV_ACOUNT = "/account";

    /**
     * These path fields are not final, so they can be reassigned at runtime; AppInfoUtil reads
     * URL_PROD_BILLING and URL_PROD_ACCOUNT_FOREIGN each time it builds a URL.
     */
    public static String URL_PROD_BILLING = "/billing";
    public static String URL_PROD_USER = "/user";
    public static String URL_PROD_ACOUNT = "/account";

    public static String URL_PROD_ACCOUNT_FOREIGN = "/foreign";

    public static final String IP_ADDRESS = "/cyou/sys/ip.json";
}
