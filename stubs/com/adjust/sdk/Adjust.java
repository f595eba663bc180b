// Stand-in for the Adjust SDK (an attribution service, not served). What its server would report
// comes from the link that opened the app (the first activity's intent data): a link carrying
// Adjust's adj_ parameters gives an attribution whose click label is adj_label; no such link, no
// attribution. The Google ad id is read from the device's provider through androidx.ads.identifier.
package com.adjust.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.ads.identifier.AdvertisingIdClient;
import androidx.ads.identifier.AdvertisingIdInfo;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

public class Adjust {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void onCreate(final AdjustConfig config) {
        final Application app = (Application) config.context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                app.unregisterActivityLifecycleCallbacks(this);
                Uri link = activity.getIntent().getData();
                boolean adjustLink = false;
                if (link != null && link.isHierarchical())
                    for (String name : link.getQueryParameterNames())
                        adjustLink |= name.startsWith("adj_");
                if (!adjustLink)
                    return;
                final AdjustAttribution attribution = new AdjustAttribution();
                attribution.clickLabel = link.getQueryParameter("adj_label");
                if (config.onAttributionChangedListener != null)
                    main.post(() -> config.onAttributionChangedListener.onAttributionChanged(attribution));
            }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** Reads the id later on the main thread, as the SDK does after start; null when none. */
    public static void getGoogleAdId(final Context context, final OnDeviceIdsRead listener) {
        main.post(() -> Futures.addCallback(AdvertisingIdClient.getAdvertisingIdInfo(context),
                new FutureCallback<AdvertisingIdInfo>() {
                    public void onSuccess(AdvertisingIdInfo info) {
                        listener.onGoogleAdIdRead(info.getId());
                    }
                    public void onFailure(Throwable t) {
                        listener.onGoogleAdIdRead(null);
                    }
                }, main::post));
    }
}
