/*
 * Second hop for a script callback: when run, it posts an EvalStringTask for the same fragment to
 * the GL thread.
 */
package org.cocos2dx.javascript.iab;

final class EvalStringGLTask implements Runnable {

    final String js;

    EvalStringGLTask(String js) {
        this.js = js;
    }

    @Override
    public void run() {
        GooglePurchaseServiceBridge.runOnGLThread(new EvalStringTask(this));
    }

}
