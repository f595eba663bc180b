package org.cocos2dx.javascript;

/**
 * Runnable that calls loadAd on MaxManager's static rewardedAd, which must already be created when
 * it runs.
 */
class RewardedAdLoader implements Runnable {
    final MaxManager manager;

    RewardedAdLoader(MaxManager manager) {
        this.manager = manager;
    }

    public void run() {
        MaxManager.rewardedAd.loadAd();
    }
}
