// Stand-in for the Facebook SDK's game request content; Facebook can't be had here.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {

    private String mTitle;
    private String mMessage;
    private List<String> mRecipients;
    private Filters mFilters;

    @Override
    public String toString() {
        return "to=" + mRecipients + " title=" + mTitle + " message=" + mMessage + " filters=" + mFilters;
    }

    public enum Filters {
        /**
         * APP_NON_USERS is the only filter here; the SDK also has APP_USERS.
         */
        APP_NON_USERS
    }

    public static final class Builder {
        private final GameRequestContent mContent = new GameRequestContent();

        public Builder setTitle(String title) {
            mContent.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mContent.mMessage = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            mContent.mRecipients = recipients;
            return this;
        }

        public Builder setFilters(Filters filters) {
            mContent.mFilters = filters;
            return this;
        }

        public GameRequestContent build() {
            // Hands out the one object the setters write to, so later setter calls still change
            // built content.
            return mContent;
        }
    }
}
