/*
 * Logs deferred app link data fetched by the Facebook SDK under FacebookManager's log tag: first
 * the whole object, then its link data payload.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.facebook.applinks.AppLinkData;

final class AppLinkDataCallback implements AppLinkData.CompletionHandler {
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // A null result is ignored without any logging.
        if (appLinkData != null) {
            Log.d(FacebookManager.LOG_TAG, "onDeferredAppLinkDataFetched appLinkData:" + appLinkData.toString());
            Log.d(FacebookManager.LOG_TAG, "onDeferredAppLinkDataFetched appLinkData getAppLinkData   :" + appLinkData.getAppLinkData());
        }
    }
}
