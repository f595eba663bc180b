/*
 * Reports the result of an asynchronous consume to the script side. The token is wrapped in double
 * quotes so it arrives as a JavaScript string literal.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

class ConsumeResponseHandler implements ConsumeResponseListener {

    final GooglePurchaseService service;

    ConsumeResponseHandler(GooglePurchaseService googlePurchaseService) {
        service = googlePurchaseService;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
        Log.d(GooglePurchaseService.TAG, "Consume finished. responseCode: " + billingResult.getResponseCode() + ", token: " + outToken);
        // Only code 0 (OK) counts as success. Every other code reports false with the same quoted
        // token, so the script can still tell which consume finished.
        if (billingResult.getResponseCode() == 0) {
            Log.i(GooglePurchaseService.TAG, "Consume successful. Provisioning.");
            GooglePurchaseServiceBridge.callConsumeCompleteCallback(true, "\"" + outToken + "\"");
            return;
        }
        Log.e(GooglePurchaseService.TAG, "Error consume resetting consumed state");
        GooglePurchaseServiceBridge.callConsumeCompleteCallback(false, "\"" + outToken + "\"");
    }

}
