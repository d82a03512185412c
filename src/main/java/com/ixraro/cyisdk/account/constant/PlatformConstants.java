/*
 * Holds the Bundle key for a platform and the fixed strings that name each third-party platform in
 * account requests.
 */
package com.ixraro.cyisdk.account.constant;

/**
 * Names of the third-party platforms, as sent to the server in the platform field.
 */
public class PlatformConstants {
    //Bundle key of the platform
    public static final String PLATFORM = "platform";
    public static final String PLATFORM_FACEBOOK = "facebook";
    public static final String PLATFORM_GOOGLE_PLUS = "googleplus";
    public static final String PLATFORM_TWITTER = "twitter";
}
