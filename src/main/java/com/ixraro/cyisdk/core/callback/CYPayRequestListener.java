/*
 * Adds onStart before RequestListener's success and failure calls for purchase requests.
 */
package com.ixraro.cyisdk.core.callback;

import com.ixraro.cyisdk.core.listener.RequestListener;

/**
 * A purchase request's listener, told also when the request starts.
 */
public interface CYPayRequestListener<T> extends RequestListener<T> {

    void onStart();
}
