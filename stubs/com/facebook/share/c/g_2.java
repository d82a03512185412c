// Stand-in for the Facebook SDK's ShareLinkContent, which can't be had here: a link to share.
package com.facebook.share.c;

public class g_2 extends e_2 {

    /**
     * No quote, unlike ShareLinkContent.
     */
    private g_2(a builder) {
        super(builder);
    }

    /** The builder. */
    public static class a extends e_2.a {
        /** Builds the content. */
        public g_2 n() {
            return new g_2(this);
        }
    }
}
