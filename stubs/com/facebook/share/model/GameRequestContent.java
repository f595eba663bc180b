// Stand-in for the Facebook SDK's GameRequestContent (game requests, not rebuilt here).
package com.facebook.share.model;

import java.util.List;

/**
 * Holds only title, message and recipients, unlike the Facebook SDK's class, which also carries
 * data, action type, object id and filters.
 */
public class GameRequestContent {
    private final String title;
    private final String message;
    private final List<String> recipients;

    private GameRequestContent(Builder builder) {
        title = builder.title;
        message = builder.message;
        recipients = builder.recipients;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public static class Builder {
        private String title;
        private String message;
        private List<String> recipients;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
