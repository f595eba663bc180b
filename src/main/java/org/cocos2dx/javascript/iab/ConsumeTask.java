/*
 * Sends one consume request to the billing client, with the shared service's listener receiving
 * the reply.
 */
package org.cocos2dx.javascript.iab;

import com.android.billingclient.api.ConsumeParams;

class ConsumeTask implements Runnable{
    final String sku;
    final GooglePurchaseService service;

    ConsumeTask(GooglePurchaseService service, String sku) {
        this.service = service;
        this.sku = sku;
    }

    @Override
    public void run() {
        // Returns without any callback when a check fails. consume() reports most of these cases
        // before it gets here.
        if (service.billingClient == null || service._appActivity == null || !service._isConnectComplete || !service._isSupported) {
            return;
        }
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        // The sku field holds the purchase token passed in by consume(), not a product id.
        builder.setPurchaseToken(sku);
        ConsumeParams params = builder.build();
        service.billingClient.consumeAsync(params, service.consumeResponseListener);
    }
}
