/*
 * Sends game analytics events to Firebase Analytics. initTracker must run first to obtain the
 * FirebaseAnalytics instance from the Cocos context. Each track method then builds a Bundle of
 * standard Firebase parameters and logs either a standard event or a custom name through that
 * shared instance, writing a debug line as well.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FirebaseTracker {

    private static String LOG_TAG = "FirebaseTracker";
    /**
     * Null until initTracker runs, so a track call made before then throws NullPointerException.
     */
    private static FirebaseAnalytics   firebaseAnalytics;

    public static void initTracker()
    {
        Log.d(LOG_TAG, "initTracker" );
        Context ctx = Cocos2dxActivity.getContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    public static void trackBuyProp( String strPropType, int val )
    {
        Log.d(LOG_TAG, "trackBuyProp propType: " + strPropType + ", val: " + val );
        Bundle params = new Bundle();
        params.putString( FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, strPropType );
        // The int amount is widened to long. For example, trackBuyProp("gold", 50) logs
        // earn_virtual_currency with the name "gold" and the value 50.
        params.putLong( FirebaseAnalytics.Param.VALUE, val );
        firebaseAnalytics.logEvent( "earn_virtual_currency", params );
    }

    public static void trackSignUp( String signUpType )
    {
        Log.d(LOG_TAG, "trackSignUp signUpType: " + signUpType );
        Bundle params = new Bundle();
        // The sign-up type goes into the standard METHOD parameter, the same parameter trackLogin
        // uses.
        params.putString( FirebaseAnalytics.Param.METHOD, signUpType );
        firebaseAnalytics.logEvent( FirebaseAnalytics.Event.SIGN_UP, params );
    }

    public static void trackLevelUp( int level )
    {
        Log.d(LOG_TAG, "trackLevelUp level: " + level );
        Bundle params = new Bundle();
        params.putLong( FirebaseAnalytics.Param.LEVEL, level );
        firebaseAnalytics.logEvent( FirebaseAnalytics.Event.LEVEL_UP, params );
    }

    public static void trackNoviceBegin()
    {
        Log.d(LOG_TAG, "trackNoviceBegin" );
        Bundle params = new Bundle();
        // Tutorial begin and tutorial complete events are sent with an empty Bundle.
        firebaseAnalytics.logEvent( FirebaseAnalytics.Event.TUTORIAL_BEGIN, params );
    }

    public static void trackNoviceEnd()
    {
        Log.d(LOG_TAG, "trackNoviceEnd" );
        Bundle params = new Bundle();
        firebaseAnalytics.logEvent( FirebaseAnalytics.Event.TUTORIAL_COMPLETE, params );
    }

    public static void trackShare( String contentType, String itemId, String shareType )
    {
        Log.d(LOG_TAG, "trackShare contentType: " + contentType + ", itemId: " + itemId + ", shareType: " + shareType );
        Bundle params = new Bundle();
        params.putString( FirebaseAnalytics.Param.CONTENT_TYPE, contentType );
        // The item id and the share channel fill ITEM_ID and METHOD of the standard share event.
        params.putString( FirebaseAnalytics.Param.ITEM_ID, itemId );
        params.putString( FirebaseAnalytics.Param.METHOD, shareType );
        firebaseAnalytics.logEvent( FirebaseAnalytics.Event.SHARE, params );
    }
    public static void trackLogin( String loginType )
    {
        Log.d(LOG_TAG, "trackLogin loginType: " + loginType );
        Bundle params = new Bundle();
        params.putString( FirebaseAnalytics.Param.METHOD, loginType );
        firebaseAnalytics.logEvent( FirebaseAnalytics.Event.LOGIN, params );
    }

    public static void trackCommon( String strKey )
    {
        Log.d(LOG_TAG, "trackCommon Robin: " + strKey );
        Bundle params = new Bundle();
        // strKey is used directly as the event name with no parameters, so it must satisfy
        // Firebase's event-name rules.
        firebaseAnalytics.logEvent( strKey, params );
    }
}
