/*
 * Turns the outcome of a Facebook image share into a CONST_EVENTNAME_FACEBOOK_IMAGE_SHARE_RESULT
 * event sent through FacebookManager._activity. Each outcome sends a map whose "result" key holds
 * a FacebookManager.LoginStatus code, and errors add "error_msg". FacebookManager._activity must
 * be set before any callback fires, since none of the methods check it for null.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.util.HashMap;

final class FacebookImageShareCallback implements FacebookCallback<Sharer.Result> {
    FacebookImageShareCallback() {
    }

    public void onSuccess(Sharer.Result result) {
        // A success sends only the SUCCESS code; no details from the share result are passed on.
        Log.d(FacebookManager.LOG_TAG, "imageShare success: " + result.toString());
        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("result", FacebookManager.LoginStatus.SUCCESS.getCode());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_IMAGE_SHARE_RESULT", eventParam);
    }

    public void onCancel() {
        Log.d(FacebookManager.LOG_TAG, "imageShare cancel");
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.CANCEL.getCode());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_IMAGE_SHARE_RESULT", result);
    }

    public void onError(FacebookException error) {
        Log.d(FacebookManager.LOG_TAG, "imageShare error: " + error.toString());
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.ERROR.getCode());
        // The same exception text is logged and sent, so the listener sees exactly what the log
        // shows.
        result.put("error_msg", error.toString());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_IMAGE_SHARE_RESULT", result);
    }
}
