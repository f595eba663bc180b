/*
 * Tests how deep links and the advertising id are stored. Each test clears the stored label and
 * ids, then launches AppActivity with or without a link intent and reads what Adjust, AppsFlyer
 * and GetDeviceInfoFunction kept. A link carrying adj_label goes through Adjust's attribution and
 * is told to script; a link carrying deep_link_value and deep_link_sub1 goes through AppsFlyer.
 * The ad id is found only when the package manager offers a GET_AD_ID service.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.adjust.sdk.AdjustAttribution;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AttributionJobsTest extends AppTestBase {

    /** Each test starts the activity itself, after setting up the device and the stored values. */
    @Before
    @Override
    public void startApp() {
        // These values are static, so without this reset one test's label or id would carry into
        // the next test.
        AdjustApplication.setDeeplinkParamLabel("");
        AdjustApplication._googleAdId = "";
        GetDeviceInfoFunction.GoogleAdId = "";
    }

    private void start(String link) {
        // With no link, the launch is the same plain one the base class does.
        if (link == null) {
            super.startApp();
            return;
        }
        controller = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        activity = controller.get();
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    /** Waits until the background ad id lookups have answered; fails after 5 s. */
    private static void awaitAdId() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Returns when both ids are set or the time is up, without failing; the asserts after the
        // call catch an id that never came.
        while ((AdjustApplication.getGoogleAdId().isEmpty() || GetDeviceInfoFunction.getGoogleAdId().isEmpty())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void adjustLinkStoresLabelAndTellsScript() {
        start("https://example.test/open?adj_label=spring");
        awaitScript("\"CONST_EVENTNAME_DEEPLINK_ATTRIBUTION\",{\"label\":\"spring\"}");
        assertEquals("spring", AdjustApplication.getDeeplinkParamLabel());
    }

    @Test
    public void attributionWithNoActivityStoresLabelOnly() throws Exception {
        // As when the process starts in the background: no activity has been created yet.
        Field context = Cocos2dxActivity.class.getDeclaredField("sContext");
        context.setAccessible(true);
        // sContext is static, so the set takes null as its target object.
        context.set(null, null);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.clickLabel = "background";
        // Called straight on the listener; the label is still stored even though no activity
        // exists.
        new AttributionListener((AdjustApplication) RuntimeEnvironment.getApplication())
                .onAttributionChanged(attribution);
        assertEquals("background", AdjustApplication.getDeeplinkParamLabel());
    }

    @Test
    public void appsFlyerLinkStoresValueAndSub1() {
        start("https://example.test/open?deep_link_value=shop&deep_link_sub1=gems");
        shadowOf(Looper.getMainLooper()).idle();
        // The value and sub1 are joined with "_", so shop and gems give shop_gems.
        assertEquals("shop_gems", AdjustApplication.getDeeplinkParamLabel());
    }

    @Test
    public void noLinkStoresNothing() {
        start(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AppsFlyer", "Deep link not found"));
        assertEquals("", AdjustApplication.getDeeplinkParamLabel());
    }

    @Test
    public void adIdReadThroughAdjustAndStartAcquire() throws InterruptedException {
        // A service that answers the GET_AD_ID action makes an ad id provider present for both
        // lookups.
        ComponentName provider = new ComponentName("com.example.adid", "com.example.adid.AdIdService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(provider);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(provider, new IntentFilter("androidx.ads.identifier.provider.GET_AD_ID"));
        start(null);
        awaitAdId();
        assertFalse(AdjustApplication.getGoogleAdId().isEmpty());
        // Adjust's lookup and startAcquireGoogleAdId must report the same id.
        assertEquals(AdjustApplication.getGoogleAdId(), GetDeviceInfoFunction.getGoogleAdId());
    }

    @Test
    public void noProviderLeavesAdIdEmpty() {
        start(null);
        shadowOf(Looper.getMainLooper()).idle();
        // With no provider, GetDeviceInfoFunction logs that the library is unavailable and Adjust
        // logs a null id; both stored ids stay empty.
        assertTrue(logged("GetDeviceInfoFunction", "The Advertising ID client library is unavailable."));
        assertEquals("", GetDeviceInfoFunction.getGoogleAdId());
        assertEquals("", AdjustApplication.getGoogleAdId());
        assertTrue(logged(AdjustApplication.LOG_TAG, "googleAdId: null"));
    }
}
