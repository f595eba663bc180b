/*
 * Splits the comma-separated sku string from the script, for example "a,b" into ["a","b"], and
 * queries those products on the background thread.
 */
package org.cocos2dx.javascript.iab;

final class QueryInventoryTask implements Runnable {

    final String skuList;

    QueryInventoryTask(String skuList) {
        this.skuList = skuList;
    }

    @Override
    public void run() {
        String[] skuArray = this.skuList.split(",");
        GooglePurchaseService.getInstance().queryInventory(skuArray);
    }

}
