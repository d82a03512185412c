// Stand-in for the Facebook SDK's AccessToken, which can't be had here: the token of a signed-in
// user with the permissions granted, and the current one (c()).
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class u {

    private static u current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public u(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
    }

    /** The current token, null when nobody is signed in. */
    public static u c() {
        return current;
    }

    public static void setCurrent(u token) {
        // Only the static field changes: unlike setCurrentAccessToken, nothing is cached or
        // broadcast to token trackers.
        current = token;
    }

    /** The token string. */
    public String C() {
        return token;
    }

    /** The permissions granted. */
    public Set<String> z() {
        return permissions;
    }
}
