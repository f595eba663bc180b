/*
 * Receives product details for queryInventory(), stores them on the service, and reports them to
 * the script as a JSON array. A failed response is retried with the same sku list while the shared
 * RetryTimes counter lasts. After that, the script gets a failure with the literal null.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueryInventoryListener implements SkuDetailsResponseListener {

    final GooglePurchaseService service;

    QueryInventoryListener(GooglePurchaseService service) {
        this.service = service;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Log.d(GooglePurchaseService.TAG, "Query inventory finished: " + billingResult.getResponseCode());
        // With no client there is no callback, and _isQueryingInventory stays set.
        if (service.billingClient == null) {
            return;
        }
        // Stored even when the response failed, so a failed response replaces any earlier list.
        service._skuDetailsList = skuDetailsList;
        if (billingResult.getResponseCode() == 0) {
            Log.i(GooglePurchaseService.TAG, "Query inventory was successful.");
            service._isQueryingInventory = false;
            JSONArray array = new JSONArray();
            // Entries are built from the returned details, not from _moreItemSkus; that list is
            // only checked for null.
            if (service._moreItemSkus != null) {
                for (SkuDetails skuDetails : service._skuDetailsList) {
                    if (skuDetails != null) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("description", skuDetails.getDescription());
                            jsonObj.put("price", skuDetails.getPrice());
                            jsonObj.put("sku", skuDetails.getSku());
                            jsonObj.put("title", skuDetails.getTitle());
                            jsonObj.put("type", skuDetails.getType());
                            // priceAmountMicros is the price times one million, so 1.99 becomes
                            // 1990000. The currency code is sent under the key priceCode.
                            jsonObj.put("priceAmountMicros", skuDetails.getPriceAmountMicros());
                            jsonObj.put("priceCode", skuDetails.getPriceCurrencyCode());
                            array.put(jsonObj);
                        } catch (JSONException e) {
                            Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                        }
                    }
                }
            }
            String stringifyItemList = array.toString();
            Log.d(GooglePurchaseService.TAG, "Query inventory return -> " + stringifyItemList);
            GooglePurchaseServiceBridge.callQueryInventoryComplete(true, stringifyItemList);
        } else if (GooglePurchaseService.RetryTimes-- > 0) {
            SkuDetailsParams.Builder querySkuDetailsParams = SkuDetailsParams.newBuilder();
            querySkuDetailsParams.setSkusList(service._moreItemSkus);
            querySkuDetailsParams.setType("inapp");
            SkuDetailsParams question = querySkuDetailsParams.build();
            // The retry reuses the same listener, so this method runs again for each attempt.
            // _isQueryingInventory stays true until a success or the final failure.
            service.billingClient.querySkuDetailsAsync(question, service.skuDetailsResponseListener);
        } else {
            Log.e(GooglePurchaseService.TAG, "Failed to query inventory: " + billingResult.getResponseCode());
            service._isQueryingInventory = false;
            GooglePurchaseServiceBridge.callQueryInventoryComplete(false, "null");
        }
    }
}
