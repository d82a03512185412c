/*
 * One call receives every outcome, so implementations check the code themselves.
 */
package com.ixraro.cyisdk.core.callback;

/**
 * An answer with its code, message and result, whatever the outcome.
 */
public interface CYISDKResultCallback<T> {

    void onResult(int code, String message, T result);
}
