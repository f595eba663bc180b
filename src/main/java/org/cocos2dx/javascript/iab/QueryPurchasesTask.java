/*
 * Runs queryPurchases() on the background thread; the results come back through
 * QueryPurchasesListener.
 */
package org.cocos2dx.javascript.iab;

final class QueryPurchasesTask implements Runnable {

    @Override
    public void run() {
        GooglePurchaseService.getInstance().queryPurchases();
    }

}
