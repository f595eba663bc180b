/*
 * Robolectric tests that drive FacebookManager, FacebookTracker and FacebookMessengerHelper the
 * way script calls them, and check both the screens they start and the script events they send
 * back. The reply helper takes the next activity started for a result and feeds it a chosen result
 * code and data Intent, so each login, invite or share call has to come before its reply. install
 * adds a package to the shadow package manager, which turns on the paths that need an installed
 * app. Login state lasts across calls within a test, so the login tests begin with logout.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class FacebookJobsTest extends AppTestBase {
    private static final String LOGIN = "CONST_EVENTNAME_FACEBOOK_LOGIN_RESULT";
    private static final String MESSENGER = "CONST_EVENTNAME_NATIVE_MESSENGER_SHARE_RESULT";

    /** Answers the screen the app opened last on the activity, the way the host hands the reply on. */
    private static Intent reply(Activity on, int resultCode, Intent data) {
        // Robolectric removes the entry it returns, so each reply uses up one started screen. If
        // nothing was started for a result it returns null, and reading screen.intent then throws.
        IntentForResult screen = shadowOf(on).getNextStartedActivityForResult();
        shadowOf(on).receiveResult(screen.intent, resultCode, data);
        return screen.intent;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * A negative expiresIn, as in the expired-token test, gives a token that login still reports
     * with result 1 while isLogined stays false.
     */
    private static Intent token(String token, long expiresIn) {
        return new Intent().putExtra("access_token", token).putExtra("expires_in", expiresIn);
    }

    @Test
    public void loginGivesTokenUntilLogout() {
        FacebookManager.logout();
        FacebookManager.login();
        // The login screen's request has to list user_friends among its permissions.
        Intent screen = reply(activity, Activity.RESULT_OK, token("tok-1", 3600));
        assertTrue(screen.getStringArrayListExtra("permissions").contains("user_friends"));
        awaitScript(LOGIN, "\"result\":1", "\"access_token\":\"tok-1\"");
        assertTrue(FacebookManager.isLogined());
        assertEquals("tok-1", FacebookManager.getAccessToken());

        // The log is cleared so that the match below can only come from the second login.
        ShadowLog.clear();
        FacebookManager.login();
        // A login while already logged in starts no screen and answers at once with the kept
        // token.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        awaitScript(LOGIN, "\"result\":1", "\"access_token\":\"tok-1\"");

        FacebookManager.logout();
        assertFalse(FacebookManager.isLogined());
        // After logout the token reads as the empty string, not null.
        assertEquals("", FacebookManager.getAccessToken());
    }

    @Test
    public void loginCancelErrorAndExpiredToken() {
        FacebookManager.logout();
        FacebookManager.login();
        // A cancel with no data gives result 2. A cancel that carries an error extra gives result
        // 3, with the error text as error_msg.
        reply(activity, Activity.RESULT_CANCELED, null);
        awaitScript(LOGIN, "\"result\":2");
        FacebookManager.login();
        reply(activity, Activity.RESULT_CANCELED, new Intent().putExtra("error", "denied"));
        awaitScript(LOGIN, "\"result\":3", "\"error_msg\":\"denied\"");
        assertFalse(FacebookManager.isLogined());

        FacebookManager.login();
        // With expires_in at -60 the event still reports result 1 and the token, but the token is
        // not kept: isLogined is false and the token reads as empty.
        reply(activity, Activity.RESULT_OK, token("old", -60));
        awaitScript(LOGIN, "\"result\":1", "old");
        assertFalse(FacebookManager.isLogined());
        assertEquals("", FacebookManager.getAccessToken());
    }

    @Test
    public void inviteOpensFriendFinder() {
        FacebookManager.invite();
        reply(activity, Activity.RESULT_OK, new Intent());
        awaitScript("CONST_EVENTNAME_FACEBOOK_INVITE_RESULT", "\"result\":1");
    }

    @Test
    public void imageShareNeedsFacebookApp() {
        // Until com.facebook.katana is installed, imageShare returns false and starts no screen.
        assertFalse(FacebookManager.imageShare("/sdcard/shot.png"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        install("com.facebook.katana");
        assertTrue(FacebookManager.imageShare("/sdcard/shot.png"));
        Intent screen = reply(activity, Activity.RESULT_OK, new Intent());
        assertEquals("file:///sdcard/shot.png", screen.getParcelableArrayListExtra("photos").get(0).toString());
        awaitScript("CONST_EVENTNAME_FACEBOOK_IMAGE_SHARE_RESULT", "\"result\":1");
    }

    @Test
    public void linkShareSendsPostId() {
        assertTrue(FacebookManager.linkShare("https://example.com/game"));
        Intent screen = reply(activity, Activity.RESULT_OK, new Intent().putExtra("post_id", "post-7"));
        // The link travels as the intent's data string, and the reply's post_id is echoed into the
        // event.
        assertEquals("https://example.com/game", screen.getDataString());
        awaitScript("CONST_EVENTNAME_FACEBOOK_LINK_SHARE_RESULT", "\"result\":1", "\"post_id\":\"post-7\"");
    }

    @Test
    public void recallFriendsSendsRequestToEachId() {
        // The comma-separated ids are split into the to list, so "id1,id2" becomes [id1, id2].
        assertTrue(FacebookManager.recallFriends("Come back", "gift", "id1,id2"));
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> to = screen.intent.getStringArrayListExtra("to");
        assertEquals(Arrays.asList("id1", "id2"), to);
        assertEquals("Come back", screen.intent.getStringExtra("title"));
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra("request_id", "req-5").putStringArrayListExtra("to", to));
        // The reply's to list appears in the event as its toString text, quoted as a string.
        awaitScript("CONST_EVENTNAME_FACEBOOK_RECALL_FRIEND_RESULT", "\"id\":\"req-5\"", "\"to\":\"[id1, id2]\"");
    }

    @Test
    public void purchaseAndEventsAreLogged() throws Exception {
        FacebookManager.logPurchaseEvent("USD", 2.5f);
        FacebookManager.logEvent("level_up");
        FacebookTracker.trackBuyProp(5, "JPY");
        // There is one AppEventsLogger line per call. The purchase carries the amount and a bundle
        // holding fb_currency. The plain event is just its name. The tracker's purchase has amount
        // and currency in the message and an empty bundle.
        assertEquals(Arrays.asList("fb_mobile_purchase 2.5 Bundle[{fb_currency=USD}]", "level_up",
                "fb_mobile_purchase 5 JPY Bundle[{}]"), logs("AppEventsLogger"));

        // Setting the private static _logger to null by reflection sends logEvent down its error
        // path: no fourth AppEventsLogger line, and an error line under LOG_TAG naming the event.
        java.lang.reflect.Field logger = FacebookManager.class.getDeclaredField("_logger");
        logger.setAccessible(true);
        logger.set(null, null);
        FacebookManager.logEvent("level_up");
        assertEquals(3, logs("AppEventsLogger").size());
        assertTrue(logs(FacebookManager.LOG_TAG).contains("logEvent error! eventName: level_up"));
    }

    @Test
    public void messengerShare() {
        // The page id set here is read back unchanged from the helper's static state.
        FacebookMessengerHelper.setFacebookMessengerPageId("page-1");
        assertEquals("page-1", FacebookMessengerHelper.getFacebookMessengerPageId());

        // Until com.facebook.orca is installed, the share returns the string "false", sends
        // SHARE_RESULT uninstall and starts no screen on appActivity.
        assertEquals("false", FacebookMessengerHelper.shareToMessengerNormal("t", "m", "#h", "", "https://example.com"));
        awaitScript(MESSENGER, "\"SHARE_RESULT\":\"uninstall\"");
        assertNull(shadowOf(FacebookMessengerHelper.appActivity).getNextStartedActivityForResult());

        install("com.facebook.orca");
        assertEquals("true", FacebookMessengerHelper.shareToMessengerNormal("t", "m", "#h", "", "https://example.com"));
        // Replies go to FacebookMessengerHelper.appActivity, where the helper starts its screen.
        // RESULT_OK gives SHARE_RESULT true and a cancel gives false.
        reply(FacebookMessengerHelper.appActivity, Activity.RESULT_OK, new Intent());
        awaitScript(MESSENGER, "\"SHARE_RESULT\":\"true\"");
        FacebookMessengerHelper.shareToMessengerNormal("t", "m", "#h", "", "https://example.com");
        reply(FacebookMessengerHelper.appActivity, Activity.RESULT_CANCELED, null);
        awaitScript(MESSENGER, "\"SHARE_RESULT\":\"false\"");
    }

    /**
     * Collects the message text of every ShadowLog entry under tag, in the order they were logged.
     */
    private static java.util.List<String> logs(String tag) {
        java.util.List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            out.add(item.msg);
        return out;
    }
}
