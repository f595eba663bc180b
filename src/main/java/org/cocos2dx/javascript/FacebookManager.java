/*
 * Wraps the Facebook SDK for the game. doInit stores the activity, registers the login callback on
 * the shared callbackMgr, initializes the SDK, fetches deferred app link data and creates an event
 * logger. The login, invite, image share, link share and game request dialogs all register their
 * callbacks on that same callbackMgr, and those callbacks report results under the event names
 * declared here. doInit must run before the login and dialog methods because they use _activity.
 * The logging methods instead check for a missing logger and only write a debug line.
 */
package org.cocos2dx.javascript;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.gamingservices.FriendFinderDialog;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FacebookManager
{
    private static final String LOGIN_RESULT_EVENT_NAME = "CONST_EVENTNAME_FACEBOOK_LOGIN_RESULT";
    private static final String INVITE_RESULT_EVENT_NAME = "CONST_EVENTNAME_FACEBOOK_INVITE_RESULT";
    private static final String IMAGE_SHARE_RESULT_EVENT_NAME = "CONST_EVENTNAME_FACEBOOK_IMAGE_SHARE_RESULT";
    private static final String LINK_SHARE_RESULT_EVENT_NAME = "CONST_EVENTNAME_FACEBOOK_LINK_SHARE_RESULT";
    private static final String RECALL_FRIEND_RESULT_EVENT_NAME = "CONST_EVENTNAME_FACEBOOK_RECALL_FRIEND_RESULT";
    /**
     * A single CallbackManager shared by every dialog here and by FacebookMessengerHelper. The SDK
     * routes dialog and login results through it to the registered callbacks.
     */
    public static CallbackManager callbackMgr = CallbackManager.Factory.create();

    /**
     * Numeric codes sent as the "result" value of login events: 1 for success, 2 for cancel, 3 for
     * error.
     */
    enum LoginStatus
    {
        SUCCESS (1),
        CANCEL  (2),
        ERROR   (3);

        private int code;

        LoginStatus(int code)
        {
            this.code = code;
        }

        int getCode()
        {
            return this.code;
        }
    }

    private static FacebookManager _instance;
    static AppActivity _activity;
    static final String LOG_TAG = FacebookManager.class.getSimpleName();

    private static AppEventsLogger _logger;

    /**
     * A lazily created singleton. Every field and method of the class is static, so the instance
     * holds no state of its own.
     */
    public static FacebookManager instance() {
        if(_instance == null) {
            _instance = new FacebookManager();
        }
        return _instance;
    }

    public static void doInit(AppActivity activity)
    {
        _activity = activity;

        // Results of logInWithReadPermissions reach FacebookLoginCallback through this
        // registration.
        LoginManager.getInstance().registerCallback(callbackMgr, new FacebookLoginCallback() );

        FacebookSdk.setAutoInitEnabled(true);
        // Forces full SDK initialization now instead of waiting for auto-initialization.
        FacebookSdk.fullyInitialize();
        // Deferred app link data is delivered asynchronously to AppLinkDataCallback.
        AppLinkData.fetchDeferredAppLinkData(_activity, new AppLinkDataCallback() );

        _logger = AppEventsLogger.newLogger(_activity);

        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

    }

    public static boolean isLogined()
    {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        Log.d(LOG_TAG, "is login: " + isLoggedIn );
        return isLoggedIn;
    }

    public static void login()
    {
        // When already logged in, the success event (code 1, with the AccessToken object) is
        // dispatched immediately and no login UI opens. Otherwise the outcome arrives later
        // through FacebookLoginCallback.
        if(isLogined()) {

            HashMap<String, Object> callback_info = new HashMap<>();
            callback_info.put( "result", LoginStatus.SUCCESS.getCode() );
            callback_info.put( "access_token", AccessToken.getCurrentAccessToken() );
            _activity.onDispatchEvent(LOGIN_RESULT_EVENT_NAME, callback_info );
        } else {
            LoginManager.getInstance().logInWithReadPermissions(_activity, Arrays.asList("email", "gaming_user_picture", "gaming_profile", "user_friends"));
        }
    }

    public static void logout()
    {
        LoginManager.getInstance().logOut();
    }

    public static String getAccessToken()
    {
        // Returns the raw token string, or "" when there is no valid token.
        if( isLogined() ) {
            return AccessToken.getCurrentAccessToken().getToken();
        }
        return "";
    }

    public static void invite()
    {
        FriendFinderDialog friendFinderDialog = new FriendFinderDialog(_activity);
        // Invite results reach FacebookInviteCallback through the shared callbackMgr.
        friendFinderDialog.registerCallback(callbackMgr, new FacebookInviteCallback());
        friendFinderDialog.show();
    }

    public static boolean imageShare( String strURI )
    {
        ShareDialog shareDialog = new ShareDialog(_activity);
        shareDialog.registerCallback(callbackMgr, new FacebookImageShareCallback() );

        Uri uri = Uri.fromFile( new File( strURI ) );
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl( uri )
                .build();

        SharePhotoContent photoContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        // When the dialog cannot display this content, nothing is shown, false is returned and no
        // result event follows.
        if( shareDialog.canShow( photoContent ) ) {
            shareDialog.show(photoContent);
            return true;
        } else {
            return false;
        }
    }

    public static boolean linkShare( String strURL )
    {
        ShareDialog shareDialog = new ShareDialog(_activity);
        shareDialog.registerCallback(callbackMgr, new FacebookLinkShareCallback() );

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl( Uri.parse( strURL ) )
                .build();

        if( shareDialog.canShow( linkContent ) ) {
            shareDialog.show( linkContent );
            return true;
        } else {
            return false;
        }
    }

    /**
     * The price is logged as the value of the standard purchased event, with the currency as its
     * only parameter.
     */
    public static void logPurchaseEvent( String currency, float price )
    {
        if( _logger != null ) {
            Bundle parameters = new Bundle();
            parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
            _logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, price, parameters);
        } else {
            Log.d(LOG_TAG, "logPurchaseEvent error! currency: " + currency + " price: " + price );
        }
    }

    public static void logEvent( String eventName )
    {
        if( _logger != null ) {
            _logger.logEvent(eventName);
        } else {
            Log.d(LOG_TAG, "logEvent error! eventName: " + eventName );
        }
    }

    public static boolean recallFriends( String message, String data, String friendIDs ) {

        GameRequestDialog gameRequestDialog = new GameRequestDialog(_activity);
        gameRequestDialog.registerCallback(callbackMgr, new FacebookRecallCallback() );

        // The ids are split on commas with no trimming. For example, "123,456" gives
        // ["123","456"], while "123, 456" leaves a leading space on the second id.
        List<String> friendlist = Arrays.asList(friendIDs.split(","));
        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle(message)
                .setMessage(data)
                .setRecipients(friendlist)
                .build();

        // As with the share dialogs, false means nothing was shown and no callback will fire.
        if( gameRequestDialog.canShow( content ) ) {
            gameRequestDialog.show( content );
            return true;
        } else {
            return false;
        }
    }
}
