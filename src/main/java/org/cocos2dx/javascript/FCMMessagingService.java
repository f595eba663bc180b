/*
 * Bridges Firebase Cloud Messaging to the game. Push reward data arrives either as a data message
 * in onMessageReceived or as Intent extras passed to onNotification. Either way it is stored in
 * static fields and forwarded to the activity's onDispatchEvent under the notification update
 * event. Token changes take the same path: onNewToken stores the token and dispatches a token
 * update event. The static fields are shared between the service instance and the static getters,
 * and cleanPushRewardKey resets the reward fields.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FCMMessagingService extends FirebaseMessagingService
{
    private static final String     TAG = "FCMMessagingService";
    private static final String  NATIVE_NOTIFICATION_UDPATE = "CONST_EVENTNAME_NATIVE_NOTIFICATION_UDPATE";
    private static final String     NATIVE_FCMTOKEN_UDPATE = "CONST_EVENTNAME_NATIVE_FCMTOKEN_UDPATE";
    /**
     * Empty until a push supplies a reward, and reset to empty by cleanPushRewardKey. After
     * onNotification either field can also hold null if the Intent lacked that extra.
     */
    private static String            PushRewardKey = "";
    private static String            Timestamp     = "";
    static String                    FCMToken      = "";

    public FCMMessagingService() { }

    public static void onNotification(Intent i) {
        // A missing extra is stored as null, which overwrites any earlier value even when no event
        // is sent.
        PushRewardKey = i.getStringExtra("RewardKey");
        Timestamp     = i.getStringExtra("Timestamp");
        // Once the extras are removed, a second call with the same Intent reads null for both and
        // dispatches nothing.
        i.removeExtra("RewardKey");
        i.removeExtra("Timestamp");

        Log.d(TAG, "onNotification PushRewardKey: " + PushRewardKey + ", Timestamp: " + Timestamp);

        if ( PushRewardKey != null && Timestamp != null )
            _onNewNotification();
    }

    public static void cleanPushRewardKey() {
        PushRewardKey = "";
        Timestamp     = "";
    }

    public static String getPushRewardKey() {
        return PushRewardKey;
    }
    public static String getTimestamp() {
        return Timestamp;
    }
    public static String getFCMToken() {
        return FCMToken;
    }

    public static void startGetToken() {
        Log.d(TAG, "start get token");
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        // The token request is only issued when a Cocos context exists. Its result goes to
        // TokenCompleteListener, not to onNewToken.
        if( activity != null )
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener());
    }


    private static void _onNewNotification()
    {
        Log.d(TAG, "On new Notification Loot id: " + PushRewardKey + ", Timestamp: " + Timestamp);
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        if( activity != null ) {
            HashMap<String, Object> callback_data = new HashMap<>();
            callback_data.put( "PushRewardKey", PushRewardKey );
            callback_data.put( "Timestamp", Timestamp );
            activity.onDispatchEvent( NATIVE_NOTIFICATION_UDPATE, callback_data );
        }
    }
    static void _onNewTokenRefresh()
    {
        Log.d(TAG, "On new token: " + FCMToken);
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        if( activity != null ) {
            HashMap<String, Object> callback_data = new HashMap<>();
            // The event carries an empty map, so the token itself has to be read through
            // getFCMToken.
            activity.onDispatchEvent( NATIVE_FCMTOKEN_UDPATE, callback_data );
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only messages with a data payload dispatch an event. A message with only a notification
        // part is just logged below.
        if (remoteMessage.getData().size() > 0 )
        {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            for( Map.Entry<String, String> e : remoteMessage.getData().entrySet() ) {

                String key = e.getKey();

                // Keys other than these two are ignored. If one of them is absent from the
                // payload, the value from an earlier push stays in place.
                if( key.equals("RewardKey") )
                    PushRewardKey = e.getValue().toString();
                else if( key.equals("Timestamp") )
                    Timestamp     = e.getValue().toString();
            }
            // The event is dispatched once, after the loop, so both fields already hold this
            // payload's values.
            _onNewNotification();
        }

        if (remoteMessage.getNotification() != null)
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody() );

    }

    @Override
    public void onNewToken(String token)
    {
        FCMToken = token;
        _onNewTokenRefresh();
    }
}
