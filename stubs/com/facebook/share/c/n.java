// Stand-in for the Facebook SDK's SharePhoto, which can't be had here: one picture to share.
package com.facebook.share.c;

import android.graphics.Bitmap;

public class n {

    private final Bitmap bitmap;

    /**
     * Bitmap only, while SharePhoto also takes an image url and caption.
     */
    private n(a builder) {
        bitmap = builder.bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The builder. */
    public static class a {
        private Bitmap bitmap;

        /** Sets the picture. */
        public a k(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Builds the photo. */
        public n d() {
            return new n(this);
        }
    }
}
