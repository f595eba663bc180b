/*
 * Tests app info, device info and native helpers against Robolectric's shadow device. The shadow
 * telephony, connectivity, permissions and package manager are set up first; then the JSON from
 * GetDeviceInfoFunction.apply, or the intent a helper started, is read back. install registers a
 * fake app that answers a given action and scheme, so the tests can check which app a helper
 * picks.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** Device jobs: app and device info and native utilities on the Robolectric device. */
public class DeviceJobsTest extends AppTestBase {

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("1.0.0", GetAppInfo.getAppVersionName());
        assertEquals(1, GetAppInfo.getVersionCode());
        assertEquals("Google", GetAppInfo.getPlatform());
    }

    ShadowApplication app() {
        return shadowOf(activity.getApplication());
    }

    /**
     * apply returns the info as a JSON string; parsing it lets each key be read on its own.
     */
    JSONObject apply() throws Exception {
        return new JSONObject(GetDeviceInfoFunction.apply());
    }

    /**
     * These fixed telephony ids must be echoed back in the JSON; a null network means there is no
     * active connection.
     */
    void device(NetworkInfo network) {
        ShadowTelephonyManager tm = shadowOf(activity.getSystemService(TelephonyManager.class));
        tm.setDeviceId("356938035643809");
        tm.setSimSerialNumber("8901260");
        tm.setSubscriberId("310260");
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /**
     * The ja-rJP qualifier sets the locale to Japanese in Japan, so lan comes out as ja-JP.
     */
    @Test
    @Config(qualifiers = "ja-rJP")
    public void applyFillsEveryKeyFromTheDevice() throws Exception {
        app().grantPermissions(READ_PHONE_STATE);
        device(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        JSONObject info = apply();
        assertEquals("356938035643809", info.getString("deviceId"));
        assertEquals(Build.BRAND + "_" + Build.MODEL, info.getString("deviceModel"));
        // Two install times joined by "_", each at least 17 characters of digits, spaces, dashes
        // and colons.
        assertTrue(info.getString("installInfo").matches("[\\d: -]{17,}_[\\d: -]{17,}"));
        assertEquals(Build.DEVICE + "_" + Build.SERIAL + "_" + Build.PRODUCT + "_" + Build.HARDWARE, info.getString("productInfo"));
        assertTrue(info.getString("cpuInfo").matches(".+_.+"));
        assertTrue(Long.parseLong(info.getString("ramSize")) > 0);
        assertEquals("8901260", info.getString("simNum"));
        assertEquals("wifi", info.getString("networkType"));
        assertEquals("310260", info.getString("subscriberId"));
        assertEquals(Build.VERSION.RELEASE, info.getString("deviceVersion"));
        assertEquals(GetDeviceInfoFunction.getMACAddress("wlan0"), info.getString("macAddress"));
        assertEquals(GetDeviceInfoFunction.getIPAddress(true), info.getString("ipAddress"));
        assertEquals("ja-JP", info.getString("lan"));
        // timezone is the raw offset in whole hours: an offset of 32400000 ms gives 32400000 /
        // 3600000 = 9.
        assertEquals(TimeZone.getDefault().getRawOffset() / 3600000, info.getInt("timezone"));
    }

    @Test
    public void applyLeavesEmptyWhatTheDeviceWithholds() throws Exception {
        // Without READ_PHONE_STATE and with no network, each telephony key and networkType comes
        // back empty, so joining them gives "".
        app().denyPermissions(READ_PHONE_STATE);
        device(null);
        JSONObject info = apply();
        assertEquals("", info.getString("deviceId") + info.getString("simNum") + info.getString("subscriberId")
                + info.getString("networkType"));

        app().grantPermissions(READ_PHONE_STATE);
        // With the permission granted again, an all-zero device id is still reported as empty.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("000000000000000");
        assertEquals("", apply().getString("deviceId"));
    }

    @Test
    public void publicHelpers() throws Exception {
        // Two upper-case hex digits per byte: 0x0A, 0xFF and 0 give 0AFF00.
        assertEquals("0AFF00", GetDeviceInfoFunction.bytesToHex(new byte[] {0x0A, (byte) 0xFF, 0}));
        // é is encoded as the two UTF-8 bytes C3 A9.
        assertArrayEquals(new byte[] {'a', (byte) 0xC3, (byte) 0xA9}, GetDeviceInfoFunction.getUTF8Bytes("a\u00e9"));
        File f = new File(activity.getCacheDir(), "bom.txt");
        // The file starts with the three-byte UTF-8 byte order mark, which loadFileAsString drops.
        Files.write(f.toPath(), new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'h', (byte) 0xC3, (byte) 0xA9});
        assertEquals("h\u00e9", GetDeviceInfoFunction.loadFileAsString(f.getPath()));

        String ip = GetDeviceInfoFunction.getIPAddress(true);
        // A test machine with no address gives ""; otherwise the result is an IPv4 address that is
        // not loopback.
        assertTrue(ip.isEmpty() || (ip.matches("[\\d.]+") && !ip.startsWith("127.")));
        // The loopback interface gives no MAC address.
        assertEquals("", GetDeviceInfoFunction.getMACAddress("lo"));
    }

    @Test
    public void phoneShakeVibratesForTheTime() {
        // The first argument is the vibration time in milliseconds.
        NativeUtils.phoneShake(200, 128);
        assertEquals(200, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void requestPermissionAsksOnlyForWhatIsMissing() {
        app().grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // With both storage permissions granted, nothing is requested.
        NativeUtils.requestPermission();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        app().denyPermissions(WRITE_EXTERNAL_STORAGE);
        // Only the denied write permission is asked for, with request code 1.
        NativeUtils.requestPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(1, asked.requestCode);
    }

    void install(String pkg, String action, String scheme) {
        // A fake activity in pkg that is found for the action, with the default category and the
        // given data scheme.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void sendSmsTextOpensTheSmsApp() {
        // checkActivities(true) makes a start that no app can handle fail, so with no SMS app
        // installed sendSmsText returns false.
        app().checkActivities(true);
        assertFalse(NativeUtils.sendSmsText("5551234", "hi"));

        install("com.sms", Intent.ACTION_SENDTO, "sms");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.sms");
        // The intent goes to the default SMS package, with the number in an sms: address and the
        // text as sms_body.
        assertTrue(NativeUtils.sendSmsText("5551234", "hi"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:5551234", sent.getDataString());
        assertEquals("com.sms", sent.getPackage());
        assertEquals("hi", sent.getStringExtra("sms_body"));
    }

    @Test
    public void toPlayStoreOpensTheMarketOrTheWebPage() {
        app().checkActivities(true);
        install("com.browser", Intent.ACTION_VIEW, "http");
        // With only a browser for http, the store's web page opens.
        NativeUtils.toPlayStore("com.game", "com.android.vending");
        assertEquals("http://play.google.com/store/apps/details?id=com.game",
                shadowOf(activity).getNextStartedActivity().getDataString());

        install("com.android.vending", Intent.ACTION_VIEW, "market");
        // Once the market package answers market: links, the details page opens in that package
        // instead.
        NativeUtils.toPlayStore("com.game", "com.android.vending");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.game", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }
}
