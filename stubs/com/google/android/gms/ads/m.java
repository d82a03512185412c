// Stand-in for Google Mobile Ads' LoadAdError.
package com.google.android.gms.ads;

public class m extends a {

    /**
     * No response info, unlike LoadAdError.
     */
    public m(int code, String message) {
        super(code, message);
    }
}
