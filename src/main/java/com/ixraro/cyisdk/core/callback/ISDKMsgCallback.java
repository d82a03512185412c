/*
 * One call passes a message string onward to its receiver.
 */
package com.ixraro.cyisdk.core.callback;

/**
 * Hands a message on to the game.
 */
public interface ISDKMsgCallback {

    void getMsg(String msg);
}
