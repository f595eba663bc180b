package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Robolectric launches it (AdjustApplication, then AppActivity) and reads the
 * scripts that reached the engine's evalString.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** Every script the engine was asked to evaluate so far. */
    protected static List<String> scripts() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge"))
            out.add(item.msg.substring("evalString: ".length()));
        return out;
    }

    /** Runs the main looper until a script holding each part reaches evalString; fails after 5 s. */
    protected static String awaitScript(String... parts) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : scripts()) {
                boolean all = true;
                for (String part : parts)
                    all &= script.contains(part);
                if (all)
                    return script;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("no script with " + String.join(" and ", parts) + " in " + scripts());
        return null;
    }

    /** Runs what is queued on the background thread now. */
    protected void idleBackground() {
        shadowOf(activity.getBGThreadHandler().getLooper()).idle();
    }
}
