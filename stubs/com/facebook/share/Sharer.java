// Stand-in for the Facebook SDK's sharing result; Facebook can't be had here.
package com.facebook.share;

public interface Sharer {

    /**
     * Empty here; the SDK's Sharer.Result gives the post ID through getPostId.
     */
    final class Result {
    }
}
