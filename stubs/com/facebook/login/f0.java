// Stand-in for the Facebook SDK's LoginResult, which can't be had here.
package com.facebook.login;

import com.facebook.u;

public class f0 {

    private final u token;

    /**
     * Unlike the SDK's LoginResult, holds no granted or denied permission sets.
     */
    public f0(u token) {
        this.token = token;
    }

    /** The access token. */
    public u a() {
        return token;
    }
}
