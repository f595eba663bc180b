/*
 * Handles AppsFlyer deep link results. Not-found and error results are logged and end the handler.
 * For a found link it logs the link data and whether the link was deferred. It then joins
 * deep_link_value and deep_link_sub1 with an underscore and passes the result to
 * AdjustApplication.setDeeplinkParamLabel. A missing value only produces a log line.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

class DeepLinkHandler implements DeepLinkListener {

    private static final String LOG_TAG = "AppsFlyer";

    private final AdjustApplication app;

    DeepLinkHandler(AdjustApplication app) {
        this.app = app;
    }

    @Override
    public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
        DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
        // Only the FOUND status continues past this chain; every other status logs and returns.
        if (dlStatus == DeepLinkResult.Status.FOUND) {
            Log.d(LOG_TAG, "Deep link found");
        } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
            Log.d(LOG_TAG, "Deep link not found");
            return;
        } else {
            // Deep link error
            DeepLinkResult.Error dlError = deepLinkResult.getError();
            Log.d(LOG_TAG, "There was an error getting Deep Link data: " + dlError.toString());
            return;
        }
        DeepLink deepLinkObj = deepLinkResult.getDeepLink();
        // If getDeepLink returned null, toString throws here, so the handler returns before
        // isDeferred could be called on null.
        try {
            Log.d(LOG_TAG, "The DeepLink data is: " + deepLinkObj.toString());
        } catch (Exception e) {
            Log.d(LOG_TAG, "DeepLink data came back null");
            return;
        }
// An example of using the isDeferred boolean in the SDK
        if (deepLinkObj.isDeferred()) {
            Log.d(LOG_TAG, "This is a deferred deep link");
        } else {
            Log.d(LOG_TAG, "This is a direct deep link");
        }
// An example of using a custom value
        try {
            String dpValue1 = deepLinkObj.getDeepLinkValue();
            String value1 = deepLinkObj.getStringValue("deep_link_sub1");
            // Both values are required. Throwing sends either missing case to the catch, so no
            // partial label is ever set. For example, a value of "shop" and a sub1 of "promo" give
            // the label "shop_promo".
            if (dpValue1 == null || value1 == null)
                throw new IllegalArgumentException("deep_link_value or deep_link_sub1 missing");
            AdjustApplication.setDeeplinkParamLabel(dpValue1 + "_" + value1);
            Log.d(LOG_TAG, "The DeepLink will route to: " + dpValue1 + "_" + value1);
        } catch (Exception e) {
            // Any exception in the block, including the missing-value case, is logged and
            // swallowed here.
            Log.d(LOG_TAG, "Custom param fruit_name was not found in DeepLink data");
        }
    }
}
