// Stand-in for the Facebook SDK's AppLinkData (deferred app links, not rebuilt here): a deferred link
// can only come from Facebook's server, so the fetch answers null.
package com.facebook.applinks;

import android.content.Context;

import org.json.JSONObject;

public abstract class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public abstract JSONObject getAppLinkData();

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
