/*
 * Receives the result of an asynchronous advertising ID lookup. On success it stores the ID in the
 * static GetDeviceInfoFunction.GoogleAdId and logs it; on failure it only logs an error.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.ads.identifier.AdvertisingIdInfo;

import com.google.common.util.concurrent.FutureCallback;

final class AdvertisingIdCallback implements FutureCallback<AdvertisingIdInfo> {
    public void onSuccess(AdvertisingIdInfo result) {
        GetDeviceInfoFunction.GoogleAdId = result.getId();
        Log.d(GetDeviceInfoFunction.class.getSimpleName(), "Advertising id is: " + GetDeviceInfoFunction.GoogleAdId);
    }

    public void onFailure(Throwable t) {
        // The cause is not logged, and GoogleAdId keeps whatever value it held before.
        Log.e(GetDeviceInfoFunction.class.getSimpleName(), "Failed to get Advertising ID.");
    }
}
