/*
 * Reacts to the billing client's connection events by updating the shared connection flag on
 * GooglePurchaseService. A successful setup marks the service connected and reports success to the
 * script side. A disconnect clears the flag and starts a new connection while the shared static
 * RetryTimes budget lasts.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingStateListener implements BillingClientStateListener {

    final GooglePurchaseService service;

    BillingStateListener(GooglePurchaseService googlePurchaseService) {
        service = googlePurchaseService;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(GooglePurchaseService.TAG, "onBillingSetupFinished responseCode: " + billingResult.getResponseCode());
        // Code 0 is BillingResponseCode.OK. Any other code is only logged, so the script side gets
        // no setup callback.
        if (billingResult.getResponseCode() == 0) {
            Log.d(GooglePurchaseService.TAG, "Iab setup finished success.");
            service._isConnectComplete = true;
            GooglePurchaseServiceBridge.callSetupCompleteCallback(true);
            return;
        }
        Log.e(GooglePurchaseService.TAG, "Problem setting up in-app billing: " + billingResult.getResponseCode());
    }

    @Override
    public void onBillingServiceDisconnected() {
        service._isConnectComplete = false;
        Log.d(GooglePurchaseService.TAG, "Google Play Service Disconnected");
        // Each disconnect spends one retry from a counter shared with the inventory query. setup()
        // and queryInventory() both reset this counter.
        if (GooglePurchaseService.RetryTimes > 0) {
            GooglePurchaseService.RetryTimes--;
            Log.d(GooglePurchaseService.TAG, "Reconnect times : " + GooglePurchaseService.RetryTimes);
            try {
                service.billingClient.startConnection(service.billingClientStateListener);
                return;
            } catch (Exception e) {
                Log.d(GooglePurchaseService.TAG, e.getMessage());
                return;
            }
        }
        Log.i(GooglePurchaseService.TAG, "Failed to connect billing service : " + GooglePurchaseService.RetryTimes);
    }
}
