// Stand-in for the Facebook SDK's dialog base (sharing, not rebuilt here): show() opens the dialog's
// screen for result on the activity under the dialog's request code, and the reply reaches the
// callback registered for that code on the CallbackManager. A dialog that cannot show throws.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.register(requestCode, callback, this::readResult);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback, int requestCode) {
        this.requestCode = requestCode;
        registerCallback(callbackManager, callback);
    }

    public boolean canShow(CONTENT content) {
        return true;
    }

    public void show(CONTENT content) {
        if (!canShow(content))
            throw new FacebookException("No app can show " + getClass().getSimpleName());
        activity.startActivityForResult(screenFor(content), requestCode);
    }

    /** The screen that shows the content. */
    protected abstract Intent screenFor(CONTENT content);

    /** The success result, read from the screen's reply. */
    protected abstract RESULT readResult(Intent reply);

    protected static boolean isInstalled(String packageName) {
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
