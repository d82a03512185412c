// Stand-in for the Facebook SDK's GameRequestContent, which can't be had here: a game request's
// message, data and recipients.
package com.facebook.share.c;

import java.util.List;

public class c_2 {

    private final String message;
    private final String data;
    private final List<String> recipients;

    /**
     * Only message, data and recipients are kept, while the SDK's content also has a title, action
     * type, object id and filters.
     */
    private c_2(c_3 builder) {
        message = builder.message;
        data = builder.data;
        recipients = builder.recipients;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    /** The builder. */
    public static class c_3 {
        private String message;
        private String data;
        private List<String> recipients;

        /** Sets the message. */
        public c_3 l(String message) {
            this.message = message;
            return this;
        }

        /** Sets the data. */
        public c_3 k(String data) {
            this.data = data;
            return this;
        }

        /** Sets the recipients. */
        public c_3 m(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        /** Builds the content. */
        public c_2 j() {
            return new c_2(this);
        }
    }
}
