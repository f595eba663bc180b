package org.cocos2dx.javascript;

class InterstitialRetryTask implements Runnable {
    final MaxManager manager;

    InterstitialRetryTask(MaxManager manager) {
        this.manager = manager;
    }

    /**
     * MaxManager.interstitialAd must already exist when this runs.
     */
    public void run() {
        MaxManager.interstitialAd.loadAd();
    }
}
