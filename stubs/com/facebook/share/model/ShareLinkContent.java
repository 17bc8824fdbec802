// Stand-in for the Facebook SDK's link share content; Facebook can't be had here.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

    private Uri mContentUrl;

    @Override
    public String toString() {
        return String.valueOf(mContentUrl);
    }

    public static final class Builder {
        private final ShareLinkContent mContent = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            mContent.mContentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            // The builder's own object is returned, so a later setContentUrl changes content
            // already built.
            return mContent;
        }
    }
}
