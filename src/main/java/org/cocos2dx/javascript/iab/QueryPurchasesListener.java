/*
 * Reports the owned one-time purchases found by queryPurchases() to the script. Each purchase in
 * the purchased state is serialized with the same nine fields used by PurchasesUpdatedHandler and
 * sent through the delivery callback. Other states and failed queries produce no callback.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class QueryPurchasesListener implements PurchasesResponseListener {

    final GooglePurchaseService service;

    QueryPurchasesListener(GooglePurchaseService googlePurchaseService) {
        service = googlePurchaseService;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult purchasesResult, List<Purchase> purchases) {
        Log.d(GooglePurchaseService.TAG, "queryPurchases purchasesResult: " + purchasesResult);
        Log.d(GooglePurchaseService.TAG, "queryPurchases purchasesResult.getBillingResult().getResponseCode(): " + purchasesResult.getResponseCode());
        // Any non-zero code returns without a callback, so the script receives nothing for a
        // failed query.
        if (purchasesResult == null || purchasesResult.getResponseCode() != 0) {
            Log.d(GooglePurchaseService.TAG, "queryPurchases purchasesResult is null.");
            return;
        }
        // Each call delivers every purchased item again, whether or not it was delivered before.
        for (Purchase purchase : purchases) {
            Log.d(GooglePurchaseService.TAG, "queryPurchases purchase: " + purchase);
            Log.d(GooglePurchaseService.TAG, "queryPurchases purchase.getPurchaseState(): " + purchase.getPurchaseState());
            // Only state 1 (PURCHASED) is delivered; pending (2) and unspecified items are
            // skipped.
            if (purchase.getPurchaseState() == 1) {
                Log.d(GooglePurchaseService.TAG, "found pending item -> " + purchase.toString());
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("purchaseTime", purchase.getPurchaseTime());
                    jsonObj.put("developerPayload", purchase.getDeveloperPayload());
                    jsonObj.put("orderId", purchase.getOrderId());
                    jsonObj.put("originalJson", purchase.getOriginalJson());
                    jsonObj.put("packageName", purchase.getPackageName());
                    jsonObj.put("signature", purchase.getSignature());
                    // Only the first product id of the purchase is reported.
                    jsonObj.put("sku", purchase.getSkus().get(0));
                    jsonObj.put("token", purchase.getPurchaseToken());
                    jsonObj.put("purchaseState", purchase.getPurchaseState());
                } catch (JSONException e) {
                    Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                }
                // Sent outside the try, so a JSON error still delivers a partly filled object.
                GooglePurchaseServiceBridge.callDelivery(jsonObj.toString());
            }
        }
    }

}
