// Stand-in for the Facebook SDK's FacebookException, which can't be had here.
package com.facebook;

public class g0 extends RuntimeException {

    public g0(String message) {
        super(message);
    }
}
