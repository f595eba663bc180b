// Stand-in for AppsFlyer's conversion data callback (an attribution service, not served); the app
// passes none.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
