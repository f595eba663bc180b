// Stand-in for the LINE SDK (a sign-in service, not served): the API client. It keeps no session on the device, so logout only logs.
package com.linecorp.linesdk.api;

import android.util.Log;

public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    public void logout() {
        Log.d("LineSdk", "logout from channel " + channelId);
    }
}
