/*
 * Gathers device, telephony, network and install details and packs them into one JSON string
 * through apply(), which calls each private getter in turn and stores its string under a fixed
 * key. Each getter catches its own exceptions and falls back to "", "_" or "0", so one source that
 * fails does not stop the whole object from being built. The telephony getters read values only
 * when the context is present and READ_PHONE_STATE is granted. The advertising id is requested
 * separately by startAcquireGoogleAdId, and getGoogleAdId returns whatever the static GoogleAdId
 * field holds at that moment, which starts out empty.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.ads.identifier.AdvertisingIdClient;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.google.common.util.concurrent.Futures;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceInfoFunction {
    /**
     * Package-visible and not final, so any class in the package can assign it; getGoogleAdId
     * reads it without synchronization.
     */
    static String GoogleAdId = "";

    /**
     * Masks each byte to 0..255 and writes it as two uppercase hex digits, adding a leading zero
     * below 0x10, so {0x0A, (byte)0xFF} gives "0AFF". An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            // Without the mask a negative byte such as (byte)0xFF would widen to -1, and
            // toHexString would give "FFFFFFFF".
            int byte2Int = bytes[i] & 0xFF;
            if (byte2Int < 0x10) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(byte2Int).toUpperCase());
        }

        return buffer.toString();
    }

    /**
     * Reads only the first two lines of /proc/cpuinfo. For "Processor : ARMv7 rev 1" the split
     * gives [Processor, :, ARMv7, rev, 1], and the fields from index 2 on become "ARMv7 rev 1 "
     * with a trailing space. For "BogoMIPS : 38.40" index 2 is "38.40", so the result is "ARMv7
     * rev 1 _38.40". A missing file, a null line or too few fields falls back to "_".
     */
    private static String getCPUInfo() {
        String cpuInfo = "_";
        try {
            String baseCpuInfo = "";
            String frequeueOsType = "";

            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);

            //cpu info
            String line = localBufferedReader.readLine();
            String[] cpuInfoNumbs = line.split("\\s+");
            for (int i = 2; i < cpuInfoNumbs.length; i++) {
                baseCpuInfo = baseCpuInfo + cpuInfoNumbs[i] + " ";
            }

            //second line, third field
            line = localBufferedReader.readLine();
            cpuInfoNumbs = line.split("\\s+");
            frequeueOsType = frequeueOsType + cpuInfoNumbs[2];

            // close buffer
            localBufferedReader.close();

            cpuInfo = baseCpuInfo + "_" + frequeueOsType;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuInfo;
    }

    /**
     * Requires Cocos2dxActivity.getContext() to be an AppActivity, because the cast sits outside
     * the try. It returns "" when the context is null or the permission is denied.
     */
    private static String getDeviceId() {

        AppActivity app = (AppActivity) Cocos2dxActivity.getContext();
        if (app != null && ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String imei = null;
            try {

                TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    try {
                        // A SecurityException here leaves imei null, and the guard below turns
                        // that into "".
                        imei = tm.getDeviceId();
                    } catch (SecurityException ex) {
                        ex.printStackTrace();
                    }
                }

                // an empty or all-zero id counts as missing
                if (TextUtils.isEmpty(imei) || "000000000000000".equals(imei)) {
                    imei = "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return imei == null ? "" : imei;
        }
        return "";
    }

    private static String getDeviceModel() {
        String brandName = "";
        String model = "";
        try {
            brandName = Build.BRAND;
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always "brand_model".
        return brandName + "_" + model;
    }

    /**
     * Holds the user-visible release string such as "11", not the SDK_INT level.
     */
    private static String getDeviceVersion() {
        String result = "";
        try {
            result = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getGoogleAdId() {
        return GoogleAdId;
    }

    /**
     * Walks interfaces and addresses in enumeration order and returns the first non-loopback
     * address of the requested family. A text form with no ':' counts as IPv4. Any exception, or
     * no match at all, yields "".
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                // For IPv6 it strips the zone after '%' and uppercases the rest,
                                // so "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Silences the lint API-level warning for the PackageInfo time fields, which are read only
     * behind the SDK_INT check below.
     */
    @SuppressLint("NewApi")
    private static String getInstallInfo() {
        // Stays "_" when there is no activity or the lookup throws; otherwise it becomes
        // "firstInstall_lastUpdate".
        String result = "_";
        try {
            ContextWrapper ctx = Cocos2dxHelper.getActivity();
            if (ctx != null) {
                // first install date, last update date
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                String[] times = new String[]{"", ""};
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    // Uses the default time zone and locale. The pattern leaves the month unpadded
                    // while the day is padded to two digits.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.getDefault());
                    // first install
                    long firstInstallTime = packageInfo.firstInstallTime;
                    times[0] = sdf.format(new Date(firstInstallTime));
                    // last update
                    long lastUpdateTime = packageInfo.lastUpdateTime;
                    times[1] = sdf.format(new Date(lastUpdateTime));
                } else {
                    // On the older branch both slots get the same value, the modification time of
                    // the public APK file.
                    String sourceDir = packageInfo.applicationInfo.publicSourceDir;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.getDefault());
                    final long lastModified = new File(sourceDir).lastModified();
                    times[0] = times[1] = sdf.format(new Date(lastModified));
                }
                result = times[0] + "_" + times[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With a null name it takes the first enumerated interface; otherwise it takes the first whose
     * name matches ignoring case.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // Returns at once for the matched interface rather than trying the next one, so a
                // matching interface with no hardware address gives "".
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                // %02X formats a negative Byte as unsigned, so (byte)0xFF prints "FF", and {0x0A,
                // 0x1B} builds "0A:1B:".
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                // Removes the trailing colon. The guard keeps an empty address from throwing and
                // yields "".
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Yields "mobile_" plus the subtype name for cellular, "wifi" for Wi-Fi, and "" for other
     * types or on any exception.
     */
    private static String getNetworkType() {
        String result = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) Cocos2dxHelper.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null) result = "";
            int nType = netInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                result = "mobile_" + netInfo.getSubtypeName();
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                result = "wifi";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == null ? "" : result;
    }

    private static String getProductInfo() {
        String deviceName = "";
        String serial = "";
        String productModel = "";
        String hwIdentity = "";
        try {
            deviceName = Build.DEVICE;
            serial = Build.SERIAL;
            productModel = Build.PRODUCT;
            hwIdentity = Build.HARDWARE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //device, serial, product, hardware
        return deviceName + "_" + serial + "_" + productModel + "_" + hwIdentity;
    }

    /**
     * Checks the permission against the AppActivity context but queries the service through
     * Cocos2dxHelper.getActivity(). A null result or a SecurityException gives "".
     */
    private static String getSimNumber() {
        AppActivity app = (AppActivity) Cocos2dxActivity.getContext();
        String result = null;
        if (app != null && ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    result = telephonyManager.getSimSerialNumber();
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result == null ? "" : result;
    }

    /**
     * Same gate and fallbacks as getSimNumber, but returns the subscriber id.
     */
    private static String getSubscriberId() {
        AppActivity app = (AppActivity) Cocos2dxActivity.getContext();
        String result = null;
        if (app != null && ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    result = telephonyManager.getSubscriberId();
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result == null ? "" : result;
    }

    /**
     * The first line of /proc/meminfo, for example "MemTotal: 3855412 kB", splits so that index 1
     * is the kB count. 3855412 * 1024 = 3947941888 is returned as a decimal string, and any
     * failure returns "0".
     */
    private static String getTotalRAMSize() {// bytes
        long baseRamSize = 0;
        try {
            String baseRamSizeInfo = "";

            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);

            // first line holds the total in kB
            baseRamSizeInfo = localBufferedReader.readLine();
            String[] ramInfoNums = baseRamSizeInfo.split("\\s+");
            // The long literal makes the multiplication 64-bit, so totals above about 2 GiB do not
            // overflow int.
            baseRamSize = Integer.valueOf(ramInfoNums[1]) * 1024L;// kB to bytes
            // close buffer
            localBufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(baseRamSize);
    }

    /**
     * Returns null instead of throwing, which includes a null str, because the
     * NullPointerException is caught.
     */
    public static byte[] getUTF8Bytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reads the whole file into memory and throws IOException only if it cannot be opened or read.
     * The stream is closed in finally whatever the outcome.
     */
    public static String loadFileAsString(final String filename)
            throws IOException {

        final int BUFLEN = 1024;
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(filename), BUFLEN);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFLEN);
            byte[] buffer = new byte[BUFLEN];
            int len;

            boolean hasUTF8BOM = false;
            int readBytes = 0;

            while ((len = is.read(buffer)) != -1) {
                // check to see if there is a UTF-8 BOM at the start of the
                // file. If there is, then we'll read using UTF-8
                // encoding, otherwise the platform default is used
                if (readBytes == 0 && (len >= 3)) {

                    // EF BB BF read as signed bytes is -17 -69 -65
                    if ((buffer[0] == -17) &&
                            (buffer[1] == -69) &&
                            (buffer[2] == -65)) {
                        // Skips the three BOM bytes so they do not reach the decoded text. The
                        // check runs only on the first read and only when that read returned at
                        // least three bytes.
                        hasUTF8BOM = true;
                        baos.write(buffer, 3, (len - 3));
                    } else {

                        baos.write(buffer, 0, len);
                    }
                } else {

                    baos.write(buffer, 0, len);
                }
                readBytes += len;
            }

            if (hasUTF8BOM) {
                return new String(baos.toByteArray(), "UTF-8");
            } else {
                // Without a BOM the bytes are decoded with the platform default charset, not
                // UTF-8.
                return new String(baos.toByteArray());
            }
        } finally {
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A JSONException from any put leaves the result as "". The getters themselves swallow their
     * own errors, so a failing source only puts its fallback value.
     */
    public static String apply() {
        String result = "";
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("deviceId", getDeviceId());
            jobj.put("deviceModel", getDeviceModel());
            jobj.put("installInfo", getInstallInfo());
            jobj.put("productInfo", getProductInfo());
            jobj.put("cpuInfo", getCPUInfo());
            jobj.put("ramSize", getTotalRAMSize());
            jobj.put("simNum", getSimNumber());
            jobj.put("networkType", getNetworkType());
            jobj.put("subscriberId", getSubscriberId());
            jobj.put("deviceVersion", getDeviceVersion());
            // The MAC is looked up on the interface named "wlan0" and the IP is asked for as IPv4,
            // so an IPv6-only device reports "".
            jobj.put("macAddress", getMACAddress("wlan0"));
            jobj.put("ipAddress", getIPAddress(true));

            // Joins language and country with "-", for example "en-US". An empty country gives
            // "en-".
            String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            jobj.put("lan", language);

            Calendar cd = Calendar.getInstance(Locale.getDefault());
            // ZONE_OFFSET is the raw offset in milliseconds without daylight saving, and the
            // integer division truncates: +5:30 is 19800000 ms, giving 5.5 hours and then 5.
            int offsetHours = cd.get(Calendar.ZONE_OFFSET) / 60 / 60 / 1000;
            jobj.put("timezone", offsetHours);
            // set results
            result = jobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns at once. The future's callback runs on a new single-thread executor, not on the
     * caller's thread, and each call creates another executor. When no provider is available it
     * only logs.
     */
    public static void startAcquireGoogleAdId() {
        if (AdvertisingIdClient.isAdvertisingIdProviderAvailable(Cocos2dxActivity.getContext())) {
            Futures.addCallback(AdvertisingIdClient.getAdvertisingIdInfo(FacebookSdk.getApplicationContext()), new AdvertisingIdCallback(), Executors.newSingleThreadExecutor());
        } else {
            Log.d(GetDeviceInfoFunction.class.getSimpleName(), "The Advertising ID client library is unavailable.");
        }
    }
}
