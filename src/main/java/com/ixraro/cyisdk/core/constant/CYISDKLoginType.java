package com.ixraro.cyisdk.core.constant;

/**
 * Declaration order fixes each constant's ordinal(), so new types should be appended to keep
 * existing ordinals stable.
 */
public enum CYISDKLoginType {
    /**
     * Login Facebook
     */
    LOGIN_TYPE_FACEBOOK,
    /**
     * Login Google
     */
    LOGIN_TYPE_GOOGLE,
    /**
     * Login Twitter
     */
    LOGIN_TYPE_TWITTER,
    /**
     * Login Guest
     */
    LOGIN_TYPE_GUEST,
    /**
     * Login Email
     */
    LOGIN_TYPE_EMAIL
}
