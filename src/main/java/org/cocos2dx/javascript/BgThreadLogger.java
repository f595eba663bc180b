package org.cocos2dx.javascript;

import android.util.Log;

/**
 * Runnable that logs, under the AppActivity tag, the id of the thread it runs on.
 */
class BgThreadLogger implements Runnable {
    final AppActivity activity;

    BgThreadLogger(AppActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Log.d("AppActivity", "bgThreadHandler " + Thread.currentThread().getId());
    }
}
