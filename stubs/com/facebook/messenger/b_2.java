// Stand-in for the Facebook Messenger SDK's ShareToMessengerParams, which can't be had here: a
// picture and its type.
package com.facebook.messenger;

import android.net.Uri;

public class b_2 {

    final Uri uri;
    final String mimeType;

    private b_2(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    /** A builder for this picture. */
    public static Builder a(Uri uri, String mimeType) {
        return new Builder(uri, mimeType);
    }

    public static class Builder {
        private final Uri uri;
        private final String mimeType;

        Builder(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }

        /** Builds the params. */
        public b_2 a() {
            // Builds with any uri and type, while ShareToMessengerParams rejects unsupported
            // schemes and mime types.
            return new b_2(uri, mimeType);
        }
    }
}
