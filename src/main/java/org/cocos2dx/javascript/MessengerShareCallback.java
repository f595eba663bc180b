/*
 * Reports a Messenger share as a CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT event via
 * FacebookMessengerHelper.appActivity. SHARE_RESULT is the string "true" on success and "false" on
 * both cancel and error, so the listener cannot tell those two apart.
 * FacebookMessengerHelper.appActivity must be set before the share completes.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.util.HashMap;

final class MessengerShareCallback implements FacebookCallback<Sharer.Result> {
    public void onSuccess(Sharer.Result result) {
        // The post id is only logged; the event carries just the success flag.
        Log.d("FacebookMessengerHelper", "ShareToMessengerNormalCallback: onSuccess : postId = " + result.getPostId());
        HashMap<String, Object> returnDataMap = new HashMap<>();
        returnDataMap.put("SHARE_RESULT", "true");
        FacebookMessengerHelper.appActivity.onDispatchEvent("CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT", returnDataMap);
    }

    public void onCancel() {
        Log.d("FacebookMessengerHelper", "ShareToMessengerNormalCallback: onCancel");
        HashMap<String, Object> returnDataMap = new HashMap<String, Object>();
        returnDataMap.put("SHARE_RESULT", "false");
        FacebookMessengerHelper.appActivity.onDispatchEvent("CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT", returnDataMap);
    }

    public void onError(FacebookException error) {
        // The error text goes only to the log, not into the event.
        Log.d("FacebookMessengerHelper", "ShareToMessengerNormalCallback: onError: " + error.toString());
        HashMap<String, Object> returnDataMap = new HashMap<String, Object>();
        returnDataMap.put("SHARE_RESULT", "false");
        FacebookMessengerHelper.appActivity.onDispatchEvent("CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT", returnDataMap);
    }
}
