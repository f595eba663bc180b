/*
 * Reports the result of a consume call to the script side through GooglePurchaseServiceBridge.
 * Success sends true with the purchase token as a quoted JSON string, and any failure sends false
 * with the literal text null.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import org.json.JSONObject;

class ConsumeListener implements ConsumeResponseListener {
    final GooglePurchaseService service;

    ConsumeListener(GooglePurchaseService service) {
        this.service = service;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {

        Log.i(GooglePurchaseService.TAG, "Consumption finished. result: " + result.getResponseCode());
        // A missing billing client counts as failure even when the result code is OK, so this
        // check comes before the code is read.
        if (service.billingClient == null) {
            Log.e(GooglePurchaseService.TAG, "consume error: billingClient is null.");
            GooglePurchaseServiceBridge.callConsumeCompleteCallback(false, "null");
            return;
        }
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(GooglePurchaseService.TAG, "Consumption successful. Provisioning.");
            // quote wraps and escapes the token, so a token abc reaches the script as "abc",
            // quotes included.
            GooglePurchaseServiceBridge.callConsumeCompleteCallback(true, JSONObject.quote(purchaseToken));
        } else {
            Log.e(GooglePurchaseService.TAG, "consume error");
            GooglePurchaseServiceBridge.callConsumeCompleteCallback(false, "null");
        }
    }
}
