// Stand-in for the Facebook SDK's SharePhotoContent, which can't be had here: pictures to share.
package com.facebook.share.c;

import java.util.ArrayList;
import java.util.List;

public class o extends e_2 {

    private final List<n> photos;

    private o(a builder) {
        super(builder);
        photos = new ArrayList<n>(builder.photos);
    }

    public List<n> getPhotos() {
        return photos;
    }

    /** The builder. */
    public static class a extends e_2.a {
        private final List<n> photos = new ArrayList<n>();

        /** Adds a photo. */
        public a n(n photo) {
            // A null photo is added as it is, where SharePhotoContent's builder skips it.
            photos.add(photo);
            return this;
        }

        /** Builds the content. */
        public o p() {
            return new o(this);
        }
    }
}
