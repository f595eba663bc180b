/*
 * Hands a script fragment to the GL thread, where GLEvalTask evaluates it.
 */
package org.cocos2dx.javascript.iab;

final class EvalStringRunnable implements Runnable {
    final String script;

    EvalStringRunnable(String script) {
        this.script = script;
    }

    @Override
    public void run() {
        GooglePurchaseServiceBridge.runOnGLThread(new GLEvalTask(this));
    }
}
