package org.cocos2dx.javascript;

import android.view.View;

/**
 * Runnable that hides AppActivity's static splash background view, and does nothing if that view
 * was never set.
 */
final class SplashHider implements Runnable {
    public void run() {
        if (AppActivity.sSplashBgImageView != null)
            AppActivity.sSplashBgImageView.setVisibility(View.GONE);
    }
}
