/*
 * Robolectric tests for FirebaseTracker analytics calls, FCMMessagingService push and token
 * handling, and the reward extras AppActivity reads at launch. Analytics checks scan ShadowLog
 * under FirebaseAnalytics. Push and token checks look for the NOTIFICATION and TOKEN script
 * events. The reward key and timestamp stay in static state on FCMMessagingService until
 * cleanPushRewardKey empties them, and service builds a freshly created service for each message.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class FirebaseJobsTest extends AppTestBase {
    private static final String NOTIFICATION = "CONST_EVENTNAME_NATIVE_NOTIFICATION_UDPATE";
    private static final String TOKEN = "CONST_EVENTNAME_NATIVE_FCMTOKEN_UDPATE";

    /**
     * Passes on the first FirebaseAnalytics line that starts with "logEvent <event> " and contains
     * every param fragment. The trailing space stops an event name from matching a longer name
     * that begins with it. Otherwise it fails, naming the wanted fragments.
     */
    private static void assertLogged(String event, String... params) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            boolean all = item.msg.startsWith("logEvent " + event + " ");
            for (String param : params)
                all &= item.msg.contains(param);
            if (all)
                return;
        }
        fail("no " + event + " with " + String.join(", ", params));
    }

    private static FCMMessagingService service() {
        return Robolectric.buildService(FCMMessagingService.class).create().get();
    }

    @Test
    public void eachTrackCallLogsItsEventWithItsParams() {
        FirebaseTracker.trackBuyProp("gem", 30);
        FirebaseTracker.trackSignUp("facebook");
        FirebaseTracker.trackLevelUp(7);
        FirebaseTracker.trackNoviceBegin();
        FirebaseTracker.trackNoviceEnd();
        FirebaseTracker.trackShare("image", "item9", "line");
        FirebaseTracker.trackLogin("guest");
        FirebaseTracker.trackCommon("open_shop");
        assertLogged("earn_virtual_currency", "virtual_currency_name=gem", "value=30");
        assertLogged("sign_up", "method=facebook");
        assertLogged("level_up", "level=7");
        // Calls that take no parameters log an empty bundle, matched here by {}.
        assertLogged("tutorial_begin", "{}");
        assertLogged("tutorial_complete", "{}");
        assertLogged("share", "content_type=image", "item_id=item9", "method=line");
        assertLogged("login", "method=guest");
        assertLogged("open_shop", "{}");
    }

    @Test
    public void dataMessageSendsRewardOnlyNotificationSendsNoneCleanEmpties() {
        Bundle notification = new Bundle();
        notification.putString("from", "sender");
        notification.putString("gcm.notification.body", "Come back!");
        // This message has only a gcm.notification.body. The count check below requires that it
        // sends no NOTIFICATION script.
        service().onMessageReceived(new RemoteMessage(notification));
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("RewardKey", "gold_100");
        data.putString("Timestamp", "1700000000");
        // A data message carrying both RewardKey and Timestamp sends them on as PushRewardKey and
        // Timestamp, and keeps both in the service's static fields.
        service().onMessageReceived(new RemoteMessage(data));

        awaitScript(NOTIFICATION, "\"PushRewardKey\":\"gold_100\"", "\"Timestamp\":\"1700000000\"");
        // Exactly one NOTIFICATION script may exist: the one from the data message.
        assertEquals(1, scripts().stream().filter(s -> s.contains(NOTIFICATION)).count());
        assertEquals("gold_100", FCMMessagingService.getPushRewardKey());
        assertEquals("1700000000", FCMMessagingService.getTimestamp());
        // Cleaning empties both the key and the timestamp to "".
        FCMMessagingService.cleanPushRewardKey();
        assertEquals("", FCMMessagingService.getPushRewardKey());
        assertEquals("", FCMMessagingService.getTimestamp());
    }

    @Test
    public void launchExtrasSendRewardAndAreRemovedOneMissingSendsNone() {
        // A launch intent with RewardKey but no Timestamp must send nothing, so no script may
        // mention half_key.
        Intent oneMissing = new Intent(activity, AppActivity.class).putExtra("RewardKey", "half_key");
        Robolectric.buildActivity(AppActivity.class, oneMissing).setup();
        Intent both = new Intent(activity, AppActivity.class)
                .putExtra("RewardKey", "chest_5").putExtra("Timestamp", "1700000123");
        Intent launched = Robolectric.buildActivity(AppActivity.class, both).setup().get().getIntent();

        awaitScript(NOTIFICATION, "\"PushRewardKey\":\"chest_5\"", "\"Timestamp\":\"1700000123\"");
        assertTrue(scripts().stream().noneMatch(s -> s.contains("half_key")));
        // Once the reward has been sent, both extras are gone from the launched activity's intent.
        assertFalse(launched.hasExtra("RewardKey") || launched.hasExtra("Timestamp"));
    }

    @Test
    public void tokenAtStartAndNewTokenAreKeptAndSent() {
        awaitScript(TOKEN);
        // A token is sent at startup, and the kept token must equal the one FirebaseMessaging
        // hands out.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), FCMMessagingService.getFCMToken());

        // The log is cleared so that the TOKEN match below can only come from onNewToken.
        ShadowLog.clear();
        service().onNewToken("refreshed-token");
        assertEquals("refreshed-token", FCMMessagingService.getFCMToken());
        awaitScript(TOKEN);
    }
}
