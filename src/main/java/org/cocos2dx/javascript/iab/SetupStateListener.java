/*
 * Handles the billing client's connection events. It retries startConnection while the shared
 * static RetryTimes counter allows, and otherwise records the final state on the service. Success
 * or exhaustion sets _isConnectComplete and clears _isSetuping, with _isSupported telling which of
 * the two happened. The script side is then notified once through callSetupCompleteCallback.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class SetupStateListener implements BillingClientStateListener {
    final GooglePurchaseService service;

    SetupStateListener(GooglePurchaseService service) {
        this.service = service;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Log.d(GooglePurchaseService.TAG, "Iab setup finish is succ: " + result.getResponseCode());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(GooglePurchaseService.TAG, "Problem setting up in-app billing: " + result);

            // The post-decrement tests the old value: starting from 2, failures retry at 2 and 1,
            // and the third failure sees 0 and gives up, leaving the counter at -1.
            // SkuDetailsListener also draws on this counter.
            if (GooglePurchaseService.RetryTimes-- > 0) {
                Log.i(GooglePurchaseService.TAG, "retry ... limit left " + GooglePurchaseService.RetryTimes);
                try {
                    // An exception here is only logged; the give-up branch below is not taken in
                    // that case.
                    service.billingClient.startConnection(service.billingClientStateListener);
                } catch (Exception e) {
                    Log.d(GooglePurchaseService.TAG, e.getMessage());
                }
            } else {
                service._isConnectComplete = true;
                service._isSetuping = false;
                service._isSupported = false;
                GooglePurchaseServiceBridge.callSetupCompleteCallback(false);
            }

        } else {

            Log.i(GooglePurchaseService.TAG, "Iab setup successful.");
            service._isConnectComplete = true;
            service._isSetuping = false;
            service._isSupported = true;
            GooglePurchaseServiceBridge.callSetupCompleteCallback(true);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A lost connection uses the same retry budget as a failed setup, so disconnects after a
        // successful setup also draw it down.
        if (GooglePurchaseService.RetryTimes-- > 0) {
            Log.i(GooglePurchaseService.TAG, "retry ... limit left " + GooglePurchaseService.RetryTimes);
            try {
                service.billingClient.startConnection(service.billingClientStateListener);
            } catch (Exception e) {
                Log.d(GooglePurchaseService.TAG, e.getMessage());
            }
        } else {
            service._isConnectComplete = true;
            service._isSetuping = false;
            service._isSupported = false;
            GooglePurchaseServiceBridge.callSetupCompleteCallback(false);
        }
    }
}
