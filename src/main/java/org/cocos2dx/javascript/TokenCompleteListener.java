package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class TokenCompleteListener implements OnCompleteListener<String> {
    /**
     * Stores the fetched token before telling the activity, so getFCMToken sees it. A failed
     * fetch only logs; the previous token stays.
     */
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("FCMMessagingService", "Fetching FCM registration token failed", task.getException());
            return;
        }
        FCMMessagingService.FCMToken = task.getResult();
        FCMMessagingService._onNewTokenRefresh();
    }
}
