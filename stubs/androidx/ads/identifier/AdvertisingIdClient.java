// Stand-in for androidx.ads.identifier (the device's advertising id provider, not served): a
// provider is a service on the device that answers the provider action; the id it gives is made
// from that provider's package and the device's ANDROID_ID.
package androidx.ads.identifier;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.UUID;

public class AdvertisingIdClient {
    static final String GET_AD_ID_ACTION = "androidx.ads.identifier.provider.GET_AD_ID";

    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        return providerPackage(context) != null;
    }

    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        String provider = providerPackage(context);
        if (provider == null)
            return Futures.immediateFailedFuture(new IllegalStateException("No advertising id provider on the device"));
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Futures.immediateFuture(new AdvertisingIdInfo(
                UUID.nameUUIDFromBytes((provider + ":" + androidId).getBytes()).toString()));
    }

    private static String providerPackage(Context context) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(GET_AD_ID_ACTION), 0);
        return services.isEmpty() ? null : services.get(0).serviceInfo.packageName;
    }
}
