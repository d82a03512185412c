/*
 * Implementations must accept null in onError, since a cancel is reported that way.
 */
package com.ixraro.cyisdk.account.ui_manager.util;

import com.ixraro.cyisdk.core.exception.ISDKException;

/**
 * An account answer that keeps the server's code beside its text (0 = done), or the error that
 * stopped it. WarningDialog answers OK with onSuccess(0, "") and cancel with onError(null).
 */
public interface NewAccountCallback {

    void onSuccess(int code, String message);

    void onError(ISDKException error);
}
