/*
 * A static logout runs before each test, so openLogin can always expect a screen. reply pairs one
 * login call with an answer on that screen, and logIn completes a login with a token and then
 * waits for the result script. Across the tests, a token gives result 1, a cancel gives 2, and an
 * error extra gives 3 even on RESULT_OK.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** LINE jobs: login through the LINE login screen and its reply, token getters, logout. */
public class LineJobsTest extends AppTestBase {
    private static final String EVENT = "CONST_EVENTNAME_LINE_LOGIN_RESULT";

    @Before
    public void loggedOut() {
        // Without this, a token kept from an earlier test would make login answer at once and
        // start no screen.
        LineManager.logout();
    }

    private IntentForResult openLogin() {
        LineManager.login();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no login screen opened", screen);
        // The screen must be started with request code 1. A direct call with code 2, below, is
        // refused.
        assertEquals(1, screen.requestCode);
        return screen;
    }

    private void reply(int resultCode, Intent data) {
        shadowOf(activity).receiveResult(openLogin().intent, resultCode, data);
    }

    private void logIn(String token) {
        // The token travels in the reply's "token" extra.
        reply(Activity.RESULT_OK, new Intent().putExtra("token", token));
        awaitScript(EVENT, "\"result\":1", "\"access_token\":\"" + token + "\"");
    }

    @Test
    public void loginOpensLineScreenWithRequestCode1() {
        assertEquals("com.linecorp.linesdk.LOGIN", openLogin().intent.getAction());
    }

    @Test
    public void okReplyLogsInWithItsToken() {
        logIn("tok-ok");
        assertTrue(LineManager.isLogined());
        assertEquals("tok-ok", LineManager.getAccessToken());
    }

    @Test
    public void loginAgainSucceedsAtOnce() {
        logIn("tok-again");
        // The log is cleared so that the match below can only come from the second login.
        ShadowLog.clear();
        LineManager.login();
        // A login while a token is kept starts no screen and reports the kept token at once.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        awaitScript(EVENT, "\"result\":1", "\"access_token\":\"tok-again\"");
    }

    @Test
    public void cancelReplyGivesResult2() {
        reply(Activity.RESULT_CANCELED, null);
        awaitScript(EVENT, "\"result\":2");
        assertFalse(LineManager.isLogined());
    }

    @Test
    public void errorReplyGivesResult3AndLogsTheMessage() {
        // An error extra wins over RESULT_OK: the result is 3, the app stays logged out, and the
        // message is logged under LineManager.
        reply(Activity.RESULT_OK, new Intent().putExtra("error", "channel not found"));
        awaitScript(EVENT, "\"result\":3");
        assertFalse(LineManager.isLogined());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LineManager"))
            logged |= item.msg.contains("channel not found");
        assertTrue(logged);
    }

    @Test
    public void otherRequestCodeIsNotHandled() {
        // Called directly with request code 2, the handler returns false, sends no login event and
        // keeps no token, even though the data holds one.
        assertFalse(LineManager.getInstance().handleLineLoginResult(2, Activity.RESULT_OK,
                new Intent().putExtra("token", "tok-other")));
        // Idling the main looper first means any posted script would be in the list before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (String script : scripts())
            assertFalse(script, script.contains(EVENT));
        assertFalse(LineManager.isLogined());
    }

    @Test
    public void logoutLeavesTheAppLoggedOut() {
        logIn("tok-out");
        LineManager.logout();
        assertFalse(LineManager.isLogined());
        assertEquals("", LineManager.getAccessToken());
        // After logout, login starts a screen again.
        openLogin();
    }
}
