/*
 * Once the AppLovin SDK finishes initializing, asks the MaxManager singleton to create its
 * rewarded ad and then its interstitial ad.
 */
package org.cocos2dx.javascript;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        MaxManager.getInstance().createRewardedAd();
        MaxManager.getInstance().createInterstitialAd();
    }
}
