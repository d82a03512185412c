/*
 * In AccountHelper, onFailed also carries client codes: 90001 for no network and 99999 for other
 * errors.
 */
package com.ixraro.cyisdk.core.listener;

/**
 * The answer of a server request: its code with the data, or its code with the message.
 */
public interface RequestListener<T> {

    void onSuccess(int code, T data);

    void onFailed(int code, String msg);
}
