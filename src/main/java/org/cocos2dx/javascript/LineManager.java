/*
 * Wraps LINE Login. doInit must run first to store the activity and build the API client. login
 * either reports a cached token at once or starts the LINE login activity with request code 1, and
 * that activity result is processed only when passed to handleLineLoginResult, which caches the
 * token and dispatches an event. Results reach the activity through onDispatchEvent under one
 * event name, carrying a map whose "result" is 1, 2 or 3, plus "access_token" on success. All
 * state is static, so getInstance is needed only to call the instance method
 * handleLineLoginResult.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.Arrays;
import java.util.HashMap;

/**
 * LINE SDK连接对象控制类（功能：登陆、登出）
 */
public class LineManager {
    private static final String LOG_TAG = LineManager.class.getSimpleName();

    /**
     * These codes are sent as the "result" entry of the dispatched event map.
     */
    private static final int LOGIN_TYPE_SUCCESS = 1;
    private static final int LOGIN_TYPE_CANCEL  = 2;
    private static final int LOGIN_TYPE_ERROR   = 3;

    private static final String channelId = "YOUR_LINE_CHANNEL_ID";

    private static LineManager _instance = null;

    /**
     * Null means logged out. It is set only on a SUCCESS result, cleared only by logout, and held
     * only in memory.
     */
    private static LineAccessToken _accessToken;

    private static AppActivity _appActivity;

    private static final String LOGIN_RESULT_EVENT_NAME = "CONST_EVENTNAME_LINE_LOGIN_RESULT";

    private static LineApiClient lineApiClient;

    /**
     * Lazy creation with no synchronization, so it assumes calls from a single thread.
     */
    public static LineManager getInstance() {
        if (_instance == null) {
            _instance = new LineManager();
        }
        return _instance;
    }

    /**
     * Must run before login, which otherwise throws on the null _appActivity. getAccessToken and
     * logout do nothing useful without the client built here.
     */
    public static void doInit(AppActivity appActivity) {
        _appActivity =appActivity;
         lineApiClient = new LineApiClientBuilder(_appActivity, channelId).build();
    }


    /**
     * True whenever a token is cached; the token's expiry is not checked.
     */
    public static boolean isLogined() {
        boolean result = false;
        if (_accessToken != null) {
            result = true;
        }
        Log.d(LOG_TAG, "is login: " + result);
        return result;
    }
    /**
     * 登陆
     */
    public static void login() {
        // With a cached token the success event is dispatched synchronously and no activity is
        // started.
        if(isLogined()){
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("result",LOGIN_TYPE_SUCCESS);
            eventData.put("access_token",_accessToken.getTokenString());
            _appActivity.onDispatchEvent(LOGIN_RESULT_EVENT_NAME, eventData);
        } else {
            LineAuthenticationParams.Builder paramsBuilder = new LineAuthenticationParams.Builder();
            paramsBuilder.scopes(Arrays.asList(Scope.PROFILE));
            final Intent loginIntent = LineLoginApi.getLoginIntent(_appActivity, channelId, paramsBuilder.build());
            // Request code 1 must match the check in handleLineLoginResult, or the result is
            // rejected there.
            _appActivity.startActivityForResult(loginIntent, 1);
        }

    }

    public static String getAccessToken() {
        if(isLogined() && lineApiClient != null){
            return _accessToken.getTokenString();
        } else {
            return "";
        }
    }

    /**
     * Returns true only for SUCCESS. Any other request code is rejected before an event is
     * dispatched, so the game hears nothing for it.
     */
    public boolean handleLineLoginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) {
            Log.e(LOG_TAG, "Unsupported Request");
            return false;
        }

        final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        HashMap<String, Object> eventData = new HashMap<>();
        switch (result.getResponseCode()) {
            case SUCCESS:
                _accessToken = result.getLineCredential().getAccessToken();
                eventData.put("result",LOGIN_TYPE_SUCCESS);
                eventData.put("access_token",_accessToken.getTokenString());
                Log.d(LOG_TAG, "result 1");
                Log.d(LOG_TAG, "token " + _accessToken.getTokenString());
                _appActivity.onDispatchEvent(LOGIN_RESULT_EVENT_NAME, eventData);
                return true;
            case CANCEL:
                Log.e(LOG_TAG, "LINE Login Canceled by user.");
                eventData.put("result",LOGIN_TYPE_CANCEL);
                _appActivity.onDispatchEvent(LOGIN_RESULT_EVENT_NAME, eventData);
                return false;
            default:
                Log.e(LOG_TAG, "Login FAILED!");
                Log.e(LOG_TAG, result.getErrorData().toString());
                eventData.put("result",LOGIN_TYPE_ERROR);
                _appActivity.onDispatchEvent(LOGIN_RESULT_EVENT_NAME, eventData);
                return false;
        }
    }

    /**
     * 登出
     */
    public static void logout() {
        // Clears the token only when a client exists. No event is dispatched on logout.
        if(isLogined() && lineApiClient != null){
            lineApiClient.logout();
            _accessToken = null;
        }
    }
}
