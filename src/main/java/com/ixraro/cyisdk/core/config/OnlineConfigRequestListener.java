/*
 * The result arrives as a raw JSON string; parsing is left to the implementation.
 */
package com.ixraro.cyisdk.core.config;

/**
 * Told the result of an online switch, as JSON.
 */
public interface OnlineConfigRequestListener {

    void onlineConfigResult(String json);
}
