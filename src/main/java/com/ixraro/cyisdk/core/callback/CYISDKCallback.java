/*
 * handleResult routes a code and message to the two abstract methods, wrapping failures in an
 * ISDKException that keeps the code.
 */
package com.ixraro.cyisdk.core.callback;

import com.ixraro.cyisdk.core.exception.ISDKException;

/**
 * An answer given as a code and a message: code 0 is success, any other code a failure.
 */
public abstract class CYISDKCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailuer(ISDKException e);

    @SuppressWarnings("unchecked")
    public void handleResult(int code, String msg) {
        if (code == 0) {
            // The cast is unchecked: with any T other than String, a wrong type fails only where
            // the result is used.
            onSuccess((T) msg);
        } else {
            onFailuer(new ISDKException(code, msg));
        }
    }
}
