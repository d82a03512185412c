/*
 * AccountHelper.getOpenId reports its failure through onError with an ISDKException carrying code
 * and message.
 */
package com.ixraro.cyisdk.core.callback;

import com.ixraro.cyisdk.core.exception.ISDKException;

/**
 * The SDK's general answer: a result, or the error that stopped it.
 */
public interface ISDKCallback<T> {

    void onSuccess(T result);

    void onError(ISDKException e);
}
