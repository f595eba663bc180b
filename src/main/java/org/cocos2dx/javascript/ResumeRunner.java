/*
 * Marks the activity resumed and then runs every task waiting in its resumedRunnableQueue.
 */
package org.cocos2dx.javascript;

class ResumeRunner implements Runnable {
    final AppActivity activity;

    ResumeRunner(AppActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.isResumed = true;
        // Each task is removed from index 0 before it runs, so tasks run in first-in, first-out
        // order. The size is rechecked each pass, so a task queued during the loop also runs.
        while (this.activity.resumedRunnableQueue.size() > 0)
            this.activity.resumedRunnableQueue.remove(0).run();
    }
}
