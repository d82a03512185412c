// Stand-in for the Facebook SDK's Profile, which can't be had here: the signed-in user's public
// profile, and the current one (b()), whose changes reach the profile trackers.
package com.facebook;

import android.net.Uri;

public class u0 {

    private static u0 current;

    private final String id;
    private final String name;
    private final Uri link;
    private final Uri picture;

    public u0(String id, String name, Uri link, Uri picture) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.picture = picture;
    }

    /** The current profile, null when nobody is signed in. */
    public static u0 b() {
        return current;
    }

    public static void setCurrent(u0 profile) {
        u0 old = current;
        current = profile;
        // Trackers are told at once, even when the profile is unchanged, while the SDK's
        // ProfileManager caches the profile and broadcasts only a real change.
        for (x0 tracker : x0.tracking) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    /** The user id. */
    public String c() {
        return id;
    }

    /** The name. */
    public String l() {
        return name;
    }

    /** The link to the profile page. */
    public Uri h() {
        return link;
    }

    /** The profile picture at this size. */
    public Uri j(int width, int height) {
        return picture.buildUpon().appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }

    @Override
    public String toString() {
        return "Profile " + id + " " + name;
    }
}
