/*
 * Tests what AppActivity's start leaves behind: the engine context and each helper point at the
 * activity, events wait for resume before reaching script, hideSplash hides the splash view, and
 * the background thread logs an uncaught error and hands it on to the default handler.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.iab.GooglePurchaseService;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppTestBase {

    @Test
    public void startSetsEveryManagerGoing() {
        // Runs the logger that onCreate posted to the background thread, which writes the
        // "bgThreadHandler" line checked at the end.
        idleBackground();
        assertSame(activity, Cocos2dxActivity.getContext());
        assertTrue(activity.isActive());
        assertEquals(View.VISIBLE, AppActivity.sSplashBgImageView.getVisibility());
        assertSame(activity, FacebookManager._activity);
        assertSame(activity, NativeImageUtils._activity);
        assertSame(activity, GooglePurchaseService.getInstance().getAppActivity());
        assertSame(activity, ScreenShotUtils._activity);
        assertTrue(ShadowLog.getLogsForTag("AppActivity").stream().anyMatch(l -> l.msg.startsWith("bgThreadHandler")));
    }

    @Test
    public void eventWaitsForResumeThenReachesScriptOnGLThread() {
        // This activity is only created, never resumed, so runOnResumed must queue the event;
        // idling the main looper shows the event has not reached script.
        ActivityController<AppActivity> paused = Robolectric.buildActivity(AppActivity.class).create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", 1);
        paused.get().onDispatchEvent("CONST_EVENTNAME_TEST", params);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts().stream().noneMatch(s -> s.contains("CONST_EVENTNAME_TEST")));

        // Resuming drains the queue, and the event then reaches evalString.
        paused.start().resume();
        awaitScript("cc.systemEvent.emit(\"CONST_EVENTNAME_TEST\",{\"result\":1});");
    }

    @Test
    public void hideSplashHidesIt() {
        AppActivity.hideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, AppActivity.sSplashBgImageView.getVisibility());
    }

    @Test
    public void uncaughtExceptionOnBackgroundThreadIsLoggedAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        CountDownLatch handedOn = new CountDownLatch(1);
        // The latch counts down in the default handler, which proves the error was handed on after
        // being logged.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.countDown());
        try {
            AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
            app.getBGThreadHandler().post(() -> {
                throw new IllegalStateException("boom");
            });
            assertTrue(handedOn.await(5, TimeUnit.SECONDS));
            assertTrue(ShadowLog.getLogsForTag("AppActivity").stream()
                    .anyMatch(l -> l.msg.contains("uncaught error:boom") && l.msg.contains("[BgThread]")));
        } finally {
            // Restored so that later tests run with the handler they started with.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
