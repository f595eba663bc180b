// Stand-in for Firebase Cloud Messaging's service (a push service, not served): the host delivers
// messages and new tokens by calling onMessageReceived and onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) { }

    public void onNewToken(String token) { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
