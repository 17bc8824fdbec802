// Stand-in for the Facebook SDK's Graph request methods; Facebook can't be had here.
package com.facebook;

/**
 * Lacks POST, which the SDK's enum also has.
 */
public enum HttpMethod {
    GET, DELETE
}
