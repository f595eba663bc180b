// Stand-in for Firebase Cloud Messaging's message (a push service, not served), read from the
// Bundle the host delivers: "from" is the sender, "gcm.notification.body" the notification's body,
// and every other key not starting with "google." or "gcm." is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet())
            if (!key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm."))
                data.put(key, bundle.getString(key));
        return data;
    }

    public Notification getNotification() {
        String body = bundle.getString("gcm.notification.body");
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
