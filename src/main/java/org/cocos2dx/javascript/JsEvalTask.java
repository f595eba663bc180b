/*
 * Holds a script and, when run, posts a JsEvalRunner to the activity's GL thread, so the
 * evaluation happens there and not on the caller's thread.
 */
package org.cocos2dx.javascript;

class JsEvalTask implements Runnable {
    final AppActivity activity;

    final String script;

    JsEvalTask(AppActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    public void run() {
        this.activity.runOnGLThread(new JsEvalRunner(this));
    }
}
