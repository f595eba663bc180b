/*
 * Turns the outcome of a Facebook game request dialog into a
 * CONST_EVENTNAME_FACEBOOK_RECALL_FRIEND_RESULT event sent through FacebookManager._activity. The
 * "result" key holds a FacebookManager.LoginStatus code. Success adds the request id and
 * recipients, and errors add the exception text as "error_msg". FacebookManager._activity must
 * already be set, since no method checks it for null.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

import java.util.HashMap;

final class FacebookRecallCallback implements FacebookCallback<GameRequestDialog.Result> {
    FacebookRecallCallback() {
    }

    public void onSuccess(GameRequestDialog.Result result) {
        Log.d(FacebookManager.LOG_TAG, "recallFriends success: " + result.toString());
        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("result", FacebookManager.LoginStatus.SUCCESS.getCode());
        eventParam.put("id", result.getRequestId());
        // The recipient list is flattened with the standard collection toString. For example,
        // recipients a and b become "[a, b]". The call throws if getRequestRecipients returns
        // null.
        eventParam.put("to", result.getRequestRecipients().toString());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_RECALL_FRIEND_RESULT", eventParam);
    }

    public void onCancel() {
        Log.d(FacebookManager.LOG_TAG, "recallFriends cancel.");
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.CANCEL.getCode());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_RECALL_FRIEND_RESULT", result);
    }

    public void onError(FacebookException error) {
        Log.d(FacebookManager.LOG_TAG, "recallFriends error: " + error.toString());
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.ERROR.getCode());
        // The exception's toString is sent, so the listener gets the class name along with the
        // message.
        result.put("error_msg", error.toString());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_RECALL_FRIEND_RESULT", result);
    }
}
