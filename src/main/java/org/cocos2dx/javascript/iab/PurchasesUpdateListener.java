/*
 * Turns the billing library's purchase-update callback into script callbacks. The response code is
 * screened first: cancel and most errors are reported at once, while OK and ITEM_ALREADY_OWNED go
 * on to the purchase list. That list is stored on the service and walked one purchase at a time.
 * Each purchase is packed into a JSON object and sent either as a completed purchase or, when
 * still pending, through callDelivery, so a list of N purchases can produce up to N callbacks.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PurchasesUpdateListener implements PurchasesUpdatedListener {
    final GooglePurchaseService service;

    PurchasesUpdateListener(GooglePurchaseService service) {
        this.service = service;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.i(GooglePurchaseService.TAG, "Purchase finished: " + result.getResponseCode());

        // Cleared first so that it is false on every return path below, error paths included.
        service._isPurchasing = false;

        // The do/while(false) serves as a breakable block: break continues past it and return ends
        // the callback. OK and ITEM_ALREADY_OWNED continue, USER_CANCELED sends "canceled", and
        // any other code sends "error", both as quoted JSON strings.
        do {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                break;
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.i(GooglePurchaseService.TAG, "Purchase error: cancel.");
                GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"canceled\"");
                return;
            } else if (result.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.i(GooglePurchaseService.TAG, "Purchase error: error.");
                GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"error\"");
                return;
            }
        } while (false);

        Log.d(GooglePurchaseService.TAG, "purchases:" + purchases);

        // A null list is treated as an error even for OK, so a success code with no purchases
        // still yields one failure callback.
        if (service.billingClient == null || purchases == null) {
            Log.i(GooglePurchaseService.TAG, "purchase error billingClient is null or purchases is null.");
            GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"error\"");
            return;
        }

        // The full list is kept on the service as received, before any per-purchase check.
        service._purchaseList = purchases;

        for (Purchase purchase: purchases){
            do {
                // Only ITEM_ALREADY_OWNED can reach this branch, since other non-OK codes returned
                // above; the owned purchase is reported as a success whatever its purchase state.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.d(GooglePurchaseService.TAG, "purchasingSku:" + service._purchasingSku);
                    Log.d(GooglePurchaseService.TAG, "purchase:" + purchase);

                    if (result.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED || purchase == null) {
                        break;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("purchaseTime", purchase.getPurchaseTime());
                        json.put("developerPayload", purchase.getDeveloperPayload());
                        json.put("orderId", purchase.getOrderId());
                        json.put("originalJson", purchase.getOriginalJson());
                        json.put("packageName", purchase.getPackageName());
                        json.put("signature", purchase.getSignature());
                        // Only the first SKU of the purchase is sent, and get(0) needs the list to
                        // hold at least one entry.
                        json.put("sku", purchase.getSkus().get(0));
                        json.put("token", purchase.getPurchaseToken());
                        json.put("purchaseState", purchase.getPurchaseState());
                        // This call is inside the try, so a JSONException here sends no callback
                        // for this purchase.
                        GooglePurchaseServiceBridge.callPurchaseCompleteCallback(true, json.toString());
                    } catch (JSONException e) {
                        Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                    }
                    break;
                }

                if (purchase == null)
                    break;
                // PURCHASED is reported as a completed purchase; the callback sits outside the
                // try, so it is sent even if building the JSON stopped part way.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.i(GooglePurchaseService.TAG, "Purchase successful.");
                    JSONObject json = new JSONObject();
                    try {
                        json.put("purchaseTime", purchase.getPurchaseTime());
                        json.put("developerPayload", purchase.getDeveloperPayload());
                        json.put("orderId", purchase.getOrderId());
                        json.put("originalJson", purchase.getOriginalJson());
                        json.put("packageName", purchase.getPackageName());
                        json.put("signature", purchase.getSignature());
                        json.put("sku", purchase.getSkus().get(0));
                        json.put("token", purchase.getPurchaseToken());
                        json.put("purchaseState", purchase.getPurchaseState());
                    } catch (JSONException e) {
                        Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                    }
                    GooglePurchaseServiceBridge.callPurchaseCompleteCallback(true, json.toString());
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Log.d(GooglePurchaseService.TAG, "found pending item -> " + purchase.toString());
                    JSONObject json = new JSONObject();
                    try {
                        json.put("purchaseTime", purchase.getPurchaseTime());
                        json.put("developerPayload", purchase.getDeveloperPayload());
                        json.put("orderId", purchase.getOrderId());
                        json.put("originalJson", purchase.getOriginalJson());
                        json.put("packageName", purchase.getPackageName());
                        json.put("signature", purchase.getSignature());
                        json.put("sku", purchase.getSkus().get(0));
                        json.put("token", purchase.getPurchaseToken());
                        json.put("purchaseState", purchase.getPurchaseState());
                    } catch (JSONException e) {
                        Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                    }

                    GooglePurchaseServiceBridge.callDelivery(json.toString());
                } else {
                    Log.i(GooglePurchaseService.TAG, "purchase status is " + purchase.getPurchaseState());
                    GooglePurchaseServiceBridge.callPurchaseCompleteCallback(false, "\"error\"");
                }

            } while (false);
        }
    }
}
