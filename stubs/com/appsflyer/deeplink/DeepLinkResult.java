// Stand-in for AppsFlyer's deep link answer (an attribution service, not served): FOUND with a
// deep link, ERROR with an error, else NOT_FOUND.
package com.appsflyer.deeplink;

public class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND, ERROR }

    public enum Error { UNEXPECTED }

    private final DeepLink deepLink;
    private final Error error;

    public DeepLinkResult(DeepLink deepLink, Error error) {
        this.deepLink = deepLink;
        this.error = error;
    }

    public Status getStatus() {
        return error != null ? Status.ERROR : deepLink != null ? Status.FOUND : Status.NOT_FOUND;
    }

    public Error getError() {
        return error;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }
}
