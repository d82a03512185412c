/*
 * Selects which of three modes the SDK runs in, and each constant carries the integer code used to
 * store or pass it.
 */
package com.ixraro.cyisdk.core.config;

public enum Mode {
    /**
     * 正式模式.
     */
    RELEASE(0),
    /**
     * 调试模式.
     */
    DEBUG(1),
    /**
     * 预发布模式
     */
    PRE_RELEASE(2);

    private final int code;

    Mode(int c) {
        this.code = c;
    }

    /**
     * Maps a stored code back to a constant: 1 gives DEBUG, 2 gives PRE_RELEASE, and any other
     * value, such as 0 or 7, falls back to RELEASE.
     */
    public static Mode valueOf(int c) {
        switch (c) {
            case 1:
                return DEBUG;
            case 2:
                return PRE_RELEASE;
            default:
                return RELEASE;
        }
    }

    public int getCode() {
        return code;
    }
}
