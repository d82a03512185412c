// Stand-in for the Facebook SDK's Sharer.Result, which can't be had here: the new post's id.
package com.facebook.share;

public class a {

    private final String postId;

    public a(String postId) {
        this.postId = postId;
    }

    /** The post id. */
    public String a() {
        return postId;
    }
}
