// Stand-in for Google Mobile Ads' AdError: a() the code, c() the message.
package com.google.android.gms.ads;

public class a {

    private final int code;
    private final String message;

    /**
     * No domain or cause, unlike AdError.
     */
    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String c() {
        return message;
    }
}
