/*
 * Turns each purchase result from the billing client into script callbacks. It first clears the
 * service's in-flight purchase flag, then maps a cancel and most error codes to a failure string.
 * Otherwise it serializes each purchase into a JSON object with nine fields. Purchased items go to
 * the purchase-complete callback and pending items to the delivery callback. An already-owned
 * result reports each owned item as a completed purchase.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PurchasesUpdatedHandler implements PurchasesUpdatedListener {

    final GooglePurchaseService service;

    PurchasesUpdatedHandler(GooglePurchaseService googlePurchaseService) {
        service = googlePurchaseService;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.i(GooglePurchaseService.TAG, "Purchase finished: " + billingResult.getResponseCode());
        // Cleared before any check, so a failed or cancelled purchase still lets the next
        // makePurchase() run.
        service._isPurchasing = false;
        // Code 1 is USER_CANCELED and code 7 is ITEM_ALREADY_OWNED. Codes 0 (OK) and 7 fall
        // through to the purchase list; every other code fails at once.
        if (billingResult.getResponseCode() != 0) {
            if (billingResult.getResponseCode() == 1) {
                Log.i(GooglePurchaseService.TAG, "Purchase error: cancel.");
                GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"canceled\"");
                return;
            } else if (billingResult.getResponseCode() != 7) {
                Log.i(GooglePurchaseService.TAG, "Purchase error: error.");
                GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"error\"");
                return;
            }
        }
        Log.d(GooglePurchaseService.TAG, "purchases:" + purchases);
        // A null list fails even for code 0 or 7. For example, an OK result with a null list still
        // reports "error".
        if (service.getBillingClient() == null || purchases == null) {
            Log.i(GooglePurchaseService.TAG, "purchase error billingClient is null or purchases is null.");
            GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"error\"");
            return;
        }
        // Replaces, rather than merges, the service's stored list on every update.
        service._purchaseList = purchases;
        for (Purchase purchase : purchases) {
            // The code can only be 7 here, because every other non-zero code returned above.
            if (billingResult.getResponseCode() != 0) {
                Log.d(GooglePurchaseService.TAG, "purchasingSku:" + service._purchasingSku);
                Log.d(GooglePurchaseService.TAG, "purchase:" + purchase);
                if (billingResult.getResponseCode() == 7 && purchase != null) {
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
                        // Unlike the branches below, this callback sits inside the try, so a JSON
                        // error sends nothing for that item.
                        GooglePurchaseServiceBridge.callPurchaseCompleteCallback(true, jsonObj.toString());
                    } catch (JSONException e) {
                        Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                    }
                }
            } else if (purchase != null) {
                // State 1 is PURCHASED. State 2 is PENDING, which goes to onIabDelivery instead of
                // the purchase callback.
                if (purchase.getPurchaseState() == 1) {
                    Log.i(GooglePurchaseService.TAG, "Purchase successful.");
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("purchaseTime", purchase.getPurchaseTime());
                        jsonObj.put("developerPayload", purchase.getDeveloperPayload());
                        jsonObj.put("orderId", purchase.getOrderId());
                        jsonObj.put("originalJson", purchase.getOriginalJson());
                        jsonObj.put("packageName", purchase.getPackageName());
                        jsonObj.put("signature", purchase.getSignature());
                        jsonObj.put("sku", purchase.getSkus().get(0));
                        jsonObj.put("token", purchase.getPurchaseToken());
                        jsonObj.put("purchaseState", purchase.getPurchaseState());
                    } catch (JSONException e) {
                        Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                    }
                    // Sent after the try, so a JSON error still reports success with whatever
                    // fields were added before the error.
                    GooglePurchaseServiceBridge.callPurchaseCompleteCallback(true, jsonObj.toString());
                } else if (purchase.getPurchaseState() == 2) {
                    Log.d(GooglePurchaseService.TAG, "found pending item -> " + purchase.toString());
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("purchaseTime", purchase.getPurchaseTime());
                        jsonObj.put("developerPayload", purchase.getDeveloperPayload());
                        jsonObj.put("orderId", purchase.getOrderId());
                        jsonObj.put("originalJson", purchase.getOriginalJson());
                        jsonObj.put("packageName", purchase.getPackageName());
                        jsonObj.put("signature", purchase.getSignature());
                        jsonObj.put("sku", purchase.getSkus().get(0));
                        jsonObj.put("token", purchase.getPurchaseToken());
                        jsonObj.put("purchaseState", purchase.getPurchaseState());
                    } catch (JSONException e) {
                        Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                    }
                    GooglePurchaseServiceBridge.callDelivery(jsonObj.toString());
                } else {
                    Log.i(GooglePurchaseService.TAG, "purchase status is " + purchase.getPurchaseState());
                    GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"error\"");
                }
            }
        }
    }

}
