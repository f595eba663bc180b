/*
 * Turns the outcome of the Facebook friend finder dialog into a
 * CONST_EVENTNAME_FACEBOOK_INVITE_RESULT event sent through FacebookManager._activity. Each map's
 * "result" key holds a FacebookManager.LoginStatus code, and errors add the exception text as
 * "error_msg". FacebookManager._activity must already be set, since no method checks it for null.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.gamingservices.FriendFinderDialog;

import java.util.HashMap;

final class FacebookInviteCallback implements FacebookCallback<FriendFinderDialog.Result> {
    FacebookInviteCallback() {
    }

    public void onSuccess(FriendFinderDialog.Result result) {
        // The dialog result is only logged; the event carries just the SUCCESS code.
        Log.d(FacebookManager.LOG_TAG, "Invite success: " + result.toString());
        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("result", FacebookManager.LoginStatus.SUCCESS.getCode());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_INVITE_RESULT", eventParam);
    }

    public void onCancel() {
        Log.d(FacebookManager.LOG_TAG, "Invite cancel");
        HashMap<String, Object> eventParam = new HashMap<String, Object>();
        eventParam.put("result", FacebookManager.LoginStatus.CANCEL.getCode());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_INVITE_RESULT", eventParam);
    }

    public void onError(FacebookException error) {
        Log.d(FacebookManager.LOG_TAG, "Invite error: " + error.toString());
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.ERROR.getCode());
        // The exception's toString, not only its message, is sent, so it includes the exception
        // class name.
        result.put("error_msg", error.toString());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_INVITE_RESULT", result);
    }
}
