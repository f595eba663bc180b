/*
 * HandlerThread that, when it starts running, wraps the process-wide default uncaught-exception
 * handler in a LoggingExceptionHandler before entering its looper.
 */
package org.cocos2dx.javascript;

import android.os.HandlerThread;

class ExceptionHandlerThread extends HandlerThread {
    final AppActivity activity;

    ExceptionHandlerThread(AppActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    public void run() {
        // The current default is captured first so the wrapper can forward to it. The new default
        // applies to every thread, not only this one.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new LoggingExceptionHandler(this, handler));
        // super.run prepares the looper and then blocks in its loop, so the handler must be
        // installed before this call.
        super.run();
    }
}
