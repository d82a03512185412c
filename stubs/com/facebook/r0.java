// Stand-in for the Facebook SDK's HttpMethod, which can't be had here.
package com.facebook;

/**
 * Only GET, while HttpMethod also has POST and DELETE.
 */
public enum r0 {
    GET
}
