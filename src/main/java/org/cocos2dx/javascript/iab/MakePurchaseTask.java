/*
 * Captures the purchase arguments on the calling thread and runs makePurchase() with them on the
 * background thread, which reports any failure back by callback.
 */
package org.cocos2dx.javascript.iab;

final class MakePurchaseTask implements Runnable {

    final String accountId;

    final String sku;

    final String profileId;

    MakePurchaseTask(String accountId, String sku, String profileId) {
        this.accountId = accountId;
        this.sku = sku;
        this.profileId = profileId;
    }


    @Override
    public void run() {
        GooglePurchaseService.getInstance().makePurchase(this.accountId, this.sku, this.profileId);
    }
}
