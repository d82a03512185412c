/*
 * Implementations receive the task's outcome as a plain String through finish.
 */
package com.ixraro.cyisdk.core.callback;

/**
 * Called once with the string a task ends with.
 */
public interface ISDKStringCallback<T> {

    void finish(String result);
}
