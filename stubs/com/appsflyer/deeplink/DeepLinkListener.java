// Stand-in for AppsFlyer's deep link callback (an attribution service, not served).
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}
