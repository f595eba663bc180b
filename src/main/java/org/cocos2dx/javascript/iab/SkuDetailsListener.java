/*
 * Handles the reply to a SKU details query. On failure it re-sends the same in-app query for the
 * service's _moreItemSkus until the shared RetryTimes counter runs out. On success it turns each
 * returned SkuDetails into a JSON object and passes the array text to callQueryInventoryComplete.
 * _isQueryingInventory is cleared only when the query ends, by success or by giving up.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SkuDetailsListener implements SkuDetailsResponseListener {
    final GooglePurchaseService service;

    SkuDetailsListener(GooglePurchaseService service) {
        this.service = service;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        Log.d(GooglePurchaseService.TAG, "Query inventory finished: " + result.getResponseCode());
        // With no billing client the reply is dropped and no completion callback is sent.
        if (service.billingClient == null) {
            return;
        }

        // The list is stored before the code is checked, so a failed reply also replaces the
        // service's previous list.
        service._skuDetailsList = skuDetailsList;

        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Unlike in SetupStateListener, the counter is decremented first and then tested: from
            // 1 it becomes 0 and retries, and the next failure makes it -1 and reports false with
            // the text null.
            int retryTimes = GooglePurchaseService.RetryTimes - 1;
            GooglePurchaseService.RetryTimes = retryTimes;
            if (retryTimes < 0) {
                Log.e(GooglePurchaseService.TAG, "Failed to query inventory: " + result.getResponseCode());
                service._isQueryingInventory = false;
                GooglePurchaseServiceBridge.callQueryInventoryComplete(false, "null");
            } else {
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(service._moreItemSkus);
                builder.setType(BillingClient.SkuType.INAPP);
                service.billingClient.querySkuDetailsAsync(builder.build(), service.skuDetailsResponseListener);
            }

        } else {

            Log.i(GooglePurchaseService.TAG, "Query inventory was successful.");
            service._isQueryingInventory = false;
            JSONArray array = new JSONArray();

            // The returned list is read only when _moreItemSkus is set; otherwise an empty array
            // [] is sent as a success.
            if(service._moreItemSkus != null) {
                for(SkuDetails skuDetails : service._skuDetailsList) {
                    if(skuDetails != null) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("description", skuDetails.getDescription());
                            json.put("price", skuDetails.getPrice());
                            json.put("sku", skuDetails.getSku());
                            json.put("title", skuDetails.getTitle());
                            json.put("type", skuDetails.getType());
                            // priceAmountMicros is the price times one million, so a price of 1.99
                            // is sent as 1990000.
                            json.put("priceAmountMicros", skuDetails.getPriceAmountMicros());
                            json.put("priceCode", skuDetails.getPriceCurrencyCode());
                            array.put(json);
                        } catch (JSONException e) {
                            Log.e(GooglePurchaseService.TAG, e.getMessage(), e);
                        }
                    }
                }
            }

            String jsonStr = array.toString();
            Log.d(GooglePurchaseService.TAG, "Query inventory return -> " + jsonStr);

            GooglePurchaseServiceBridge.callQueryInventoryComplete(true, jsonStr);
        }
    }
}
