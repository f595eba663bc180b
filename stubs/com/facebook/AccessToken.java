// Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt here): the token of the
// last successful login, kept until logout; toString() is the token string.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }

    @Override
    public String toString() {
        return token;
    }
}
