// Stand-in for the Facebook SDK's FacebookException (sign-in and sharing, not rebuilt here): its text
// is the error's message.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
