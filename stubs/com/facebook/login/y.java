// Stand-in for the Facebook SDK's LoginBehavior, which can't be had here.
package com.facebook.login;

/**
 * Only two of the SDK's LoginBehavior values.
 */
public enum y {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
