package org.cocos2dx.javascript;

class InterstitialShowTask implements Runnable {
    /**
     * MaxManager.interstitialAd must already exist when this runs. An ad that is not ready is
     * still shown: the SDK then reports onAdDisplayFailed.
     */
    public void run() {
        MaxManager.interstitialAd.showAd();
    }
}
