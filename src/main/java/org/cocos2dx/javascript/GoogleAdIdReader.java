/*
 * Receives the Google advertising ID read through the Adjust SDK, logs it, and stores it in
 * AdjustApplication._googleAdId.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.adjust.sdk.OnDeviceIdsRead;

final class GoogleAdIdReader implements OnDeviceIdsRead
{
    GoogleAdIdReader() {
    }

    public void onGoogleAdIdRead(final String googleAdId) {
        Log.d(AdjustApplication.LOG_TAG, "googleAdId: " + googleAdId);
        // A null ID is logged but does not overwrite a previously stored ID.
        if (googleAdId != null) {
            AdjustApplication._googleAdId = googleAdId;
        }
    }
}
