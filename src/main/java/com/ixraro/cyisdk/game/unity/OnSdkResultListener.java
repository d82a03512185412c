/*
 * A one-method callback: every SDK answer reaches the game through onResult as a single string.
 */
package com.ixraro.cyisdk.game.unity;

/**
 * Receives each SDK result, as the JSON the game reads.
 */
public interface OnSdkResultListener {

    void onResult(String args);
}
