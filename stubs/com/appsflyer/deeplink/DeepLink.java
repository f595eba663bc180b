// Stand-in for AppsFlyer's deep link (an attribution service, not served): the values are the
// query of the link that opened the app, which makes it a direct (not deferred) deep link.
package com.appsflyer.deeplink;

import android.net.Uri;

public class DeepLink {
    private final Uri link;

    public DeepLink(Uri link) {
        this.link = link;
    }

    public String getDeepLinkValue() {
        return link.getQueryParameter("deep_link_value");
    }

    public String getStringValue(String key) {
        return link.getQueryParameter(key);
    }

    public boolean isDeferred() {
        return false;
    }

    @Override
    public String toString() {
        return link.getQuery();
    }
}
