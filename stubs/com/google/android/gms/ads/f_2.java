// Stand-in for Google Mobile Ads' AdRequest and its Builder (c() builds).
package com.google.android.gms.ads;

public class f_2 {

    public static class a {
        /**
         * Unlike AdRequest.Builder, no keywords or extras can be set.
         */
        public f_2 c() {
            return new f_2();
        }
    }
}
