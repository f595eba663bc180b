/*
 * Turns the outcome of a Facebook link share into a CONST_EVENTNAME_FACEBOOK_LINK_SHARE_RESULT
 * event sent through FacebookManager._activity. The "result" key holds a
 * FacebookManager.LoginStatus code. Success adds the post id, and errors add the exception text as
 * "error_msg". FacebookManager._activity must already be set, since no method checks it for null.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.util.HashMap;

final class FacebookLinkShareCallback implements FacebookCallback<Sharer.Result> {
    FacebookLinkShareCallback() {
    }

    public void onSuccess(Sharer.Result result) {
        Log.d(FacebookManager.LOG_TAG, "linkShare success: " + result.toString());
        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("result", FacebookManager.LoginStatus.SUCCESS.getCode());
        // The post id is stored exactly as returned. A null id still becomes an entry, since
        // HashMap accepts null values.
        eventParam.put("post_id", result.getPostId());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_LINK_SHARE_RESULT", eventParam);
    }

    public void onCancel() {
        Log.d(FacebookManager.LOG_TAG, "linkShare cancel");
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.CANCEL.getCode());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_LINK_SHARE_RESULT", result);
    }

    public void onError(FacebookException error) {
        Log.d(FacebookManager.LOG_TAG, "linkShare error: " + error.toString());
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.ERROR.getCode());
        // The exception's toString is sent, so the listener also gets the exception class name.
        result.put("error_msg", error.toString());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_LINK_SHARE_RESULT", result);
    }
}
