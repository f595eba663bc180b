// Stand-in for the AppsFlyer SDK (an attribution service, not served). What its server would
// report comes from the link that opened the app (the first activity's intent data): a link with
// AppsFlyer's deep_link_value gives FOUND with a direct deep link over the link's query; no link,
// or a link without it, gives NOT_FOUND; a link whose query cannot be read gives ERROR.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionDataListener, Context context) {
        return this;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void start(Context context) {
        final Application app = (Application) context.getApplicationContext();
        final DeepLinkListener listener = deepLinkListener;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                app.unregisterActivityLifecycleCallbacks(this);
                Uri link = activity.getIntent().getData();
                final DeepLinkResult result;
                if (link != null && link.isOpaque())
                    result = new DeepLinkResult(null, DeepLinkResult.Error.UNEXPECTED);
                else if (link != null && link.getQueryParameter("deep_link_value") != null)
                    result = new DeepLinkResult(new DeepLink(link), null);
                else
                    result = new DeepLinkResult(null, null);
                if (listener != null)
                    new Handler(Looper.getMainLooper()).post(() -> listener.onDeepLinking(result));
            }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
