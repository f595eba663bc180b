/*
 * Carries a purchase token onto the background thread and passes it to the shared service's
 * consume(), which does all checks and reporting.
 */
package org.cocos2dx.javascript.iab;

final class ConsumeBgTask implements Runnable {

    final String purchaseToken;

    ConsumeBgTask(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run() {
        GooglePurchaseService.getInstance().consume(this.purchaseToken);
    }

}
