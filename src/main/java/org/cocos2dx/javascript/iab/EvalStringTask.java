/*
 * Final hop: evaluates the fragment in the JavaScript engine on the GL thread, prefixed with
 * "cc.GooglePayManager.". For example, "onIabSetupComplete(true)" calls that object's handler.
 */
package org.cocos2dx.javascript.iab;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class EvalStringTask implements Runnable {
    final EvalStringGLTask task;

    EvalStringTask(EvalStringGLTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Log.d(GooglePurchaseServiceBridge.TAG, "cc.GooglePayManager." + this.task.js );
        Cocos2dxJavascriptJavaBridge.evalString("cc.GooglePayManager." + this.task.js);
    }
}
