/*
 * Runs on the GL thread, where it prefixes the held script with cc.GooglePayManager. and evaluates
 * it as JavaScript, so x(1) runs as cc.GooglePayManager.x(1).
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class GLEvalTask implements Runnable {
    final EvalStringRunnable task;

    GLEvalTask(EvalStringRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        String message = "cc.GooglePayManager." + task.script;
        Log.d(GooglePurchaseServiceBridge.TAG, message);
        Cocos2dxJavascriptJavaBridge.evalString("cc.GooglePayManager." + task.script);
    }
}
