package org.cocos2dx.javascript;

class RewardedShowTask implements Runnable {
    /**
     * MaxManager.rewardedAd must already exist when this runs. An ad that is not ready is still
     * shown: the SDK then reports onAdDisplayFailed.
     */
    public void run() {
        MaxManager.rewardedAd.showAd();
    }
}
