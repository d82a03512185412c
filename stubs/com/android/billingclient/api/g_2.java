// Stand-in for Google Play Billing's BillingResult (R8 name g_2): a response code (b) and a
// debug message (a).
package com.android.billingclient.api;

public class g_2 {

    private final int code;
    private final String message;

    g_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String a() {
        return message;
    }

    public int b() {
        return code;
    }
}
