/*
 * Uncaught-exception handler that logs the thread's id and name with the exception and its stack
 * trace, then hands the exception to the handler it replaced.
 */
package org.cocos2dx.javascript;

import android.util.Log;

class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    final ExceptionHandlerThread owner;

    final Thread.UncaughtExceptionHandler previousHandler;

    LoggingExceptionHandler(ExceptionHandlerThread owner, Thread.UncaughtExceptionHandler previousHandler) {
        this.owner = owner;
        this.previousHandler = previousHandler;
    }

    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("AppActivity", "thread(" + thread.getId() + ")[" + thread.getName() + "] uncaught error:" + e.getMessage(), e);
        // With no previous handler the exception is only logged, and whatever handling that
        // handler would have done does not happen.
        if (this.previousHandler != null)
            this.previousHandler.uncaughtException(thread, e);
    }
}
