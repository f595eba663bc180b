/*
 * Runnable that asks the billing client to consume one purchase token; the reply goes to the
 * service's consumeResponseListener, not back here.
 */
package org.cocos2dx.javascript.iab;

import com.android.billingclient.api.ConsumeParams;

class ConsumeRequest implements Runnable {
    final GooglePurchaseService service;
    final String token;

    ConsumeRequest(GooglePurchaseService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public void run() {
        do {
            // If the client or activity is missing, or setup has not finished successfully,
            // nothing is sent and no callback fires.
            if (service.billingClient == null
                    || service._appActivity == null
                    || !service._isConnectComplete
                    || !service._isSupported)
                break;

            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(token);
            ConsumeParams params = builder.build();
            service.billingClient.consumeAsync(params, service.consumeResponseListener);
        } while (false);
    }
}
