/*
 * Runs the owning JsEvalTask's script through the Cocos2d-x JavaScript bridge, logging the script
 * first.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class JsEvalRunner implements Runnable {
    final JsEvalTask task;

    JsEvalRunner(JsEvalTask task) {
        this.task = task;
    }

    public void run() {
        try {
            // Only a thread whose name contains "GLThread" evaluates the script. On any other
            // thread the script is dropped silently and not retried.
            if (!Thread.currentThread().getName().contains("GLThread"))
                return;
            Log.d("AppActivity", "execute eval string -> " + this.task.script);
            Cocos2dxJavascriptJavaBridge.evalString(this.task.script);
        } catch (Exception e) {
            // Bridge exceptions are logged by message only and swallowed, so a failing script does
            // not stop the thread it runs on.
            Log.e("AppActivity", "Excute eval string exception: " + e.getMessage());
        }
    }
}
