// Stand-in for the Facebook SDK's AppEventsLogger (app-event tracking, not rebuilt here): it logs each
// event's name and values under the tag "AppEventsLogger" instead of sending them. Making a logger
// starts the SDK with the given context.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d(TAG, eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d(TAG, AppEventsConstants.EVENT_NAME_PURCHASED + " " + purchaseAmount + " " + currency + " " + parameters);
    }
}
