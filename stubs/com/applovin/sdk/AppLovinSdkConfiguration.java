// Stand-in for the AppLovin SDK's configuration (an ad service, not served here): handed to the
// init listener, which reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
