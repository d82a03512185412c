/*
 * Encodes to Base64 on one line; NO_WRAP leaves out line breaks.
 */
package com.ixraro.cyisdk.pay.util;

import android.util.Base64;

/**
 * Base64 编码，用于验单 receipt
 */
public class ISDKBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
