/*
 * Turns the outcome of a Facebook login into a CONST_EVENTNAME_FACEBOOK_LOGIN_RESULT event sent
 * through FacebookManager._activity. The "result" key holds a FacebookManager.LoginStatus code.
 * Success adds the access token, and errors add the exception text as "error_msg".
 * FacebookManager._activity must be set before login starts.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.HashMap;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    FacebookLoginCallback() {
    }

    public void onSuccess(LoginResult loginResult) {
        Log.d(FacebookManager.LOG_TAG, "Login success: " + loginResult.toString());
        HashMap<String, Object> result = new HashMap<>();
        result.put("result", FacebookManager.LoginStatus.SUCCESS.getCode());
        // The AccessToken object itself goes into the map, not its token string, so the dispatcher
        // must handle that type.
        result.put("access_token", loginResult.getAccessToken());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_LOGIN_RESULT", result);
    }

    public void onCancel() {
        Log.d(FacebookManager.LOG_TAG, "Login cancel.");
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.CANCEL.getCode());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_LOGIN_RESULT", result);
    }

    public void onError(FacebookException error) {
        Log.d(FacebookManager.LOG_TAG, "Login error: " + error.toString());
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", FacebookManager.LoginStatus.ERROR.getCode());
        // The ERROR code plus the message let the listener tell a failure apart from a user
        // cancel.
        result.put("error_msg", error.toString());
        FacebookManager._activity.onDispatchEvent("CONST_EVENTNAME_FACEBOOK_LOGIN_RESULT", result);
    }
}
