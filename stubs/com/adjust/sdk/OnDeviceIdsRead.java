// Stand-in for the Adjust SDK's device id callback (an attribution service, not served).
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
