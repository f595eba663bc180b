/*
 * Runs setup() on the background thread, where the billing connection is started or its current
 * state is reported.
 */
package org.cocos2dx.javascript.iab;

final class SetupTask implements Runnable {

    @Override
    public void run() {
        GooglePurchaseService.getInstance().setup();
    }

}
