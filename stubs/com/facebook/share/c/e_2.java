// Stand-in for the Facebook SDK's ShareContent, which can't be had here: what a share dialog
// shares, with its link.
package com.facebook.share.c;

import android.net.Uri;

public abstract class e_2 {

    private final Uri contentUrl;

    /**
     * Keeps only the link, not ShareContent's hashtag, place or people ids.
     */
    protected e_2(a builder) {
        contentUrl = builder.contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    /** The builder. */
    public abstract static class a {
        private Uri contentUrl;

        /** Sets the link. */
        public a h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }
    }
}
