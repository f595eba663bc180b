/*
 * Logs purchases as Facebook app events. doInit must run before trackBuyProp because logger starts
 * out null.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookTracker {

	static String LOG_TAG = "FacebookTracker";
	static AppEventsLogger logger;

	static void doInit( AppActivity act ) {
		logger = AppEventsLogger.newLogger(act);
	}
	static void enableDebug() {
		FacebookSdk.setIsDebugEnabled(true);
	}
	static void trackBuyProp( int price, String strCurrency ) {
		Log.d(LOG_TAG, "price: " + price );
		Bundle parameters = new Bundle();
		// The int price becomes an exact BigDecimal. Currency.getInstance throws
		// IllegalArgumentException for a code it does not recognize.
		logger.logPurchase( BigDecimal.valueOf(price), Currency.getInstance(strCurrency), parameters);
	}
}
