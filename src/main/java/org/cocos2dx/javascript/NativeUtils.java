/*
 * Provides device services to the front end: vibration, runtime storage permission requests,
 * handing a prepared message to an SMS app, and opening a store page for a package. doInit stores
 * the AppActivity used to request permissions and start the SMS activity. Vibration and the store
 * link instead read the current context from Cocos2dxActivity. The vibration, permission and SMS
 * methods choose their platform API by Build.VERSION.SDK_INT.
 */
package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeUtils {
    private static AppActivity _appActivity;

    public static void doInit(AppActivity activity){
        _appActivity = activity;
    }

    /**
     * time is the length in milliseconds; strength is the amplitude used from Android O on, which
     * must be 1 to 255 or VibrationEffect.DEFAULT_AMPLITUDE, and older versions ignore it.
     */
    public static void phoneShake(int time, int strength) {
        Vibrator vibrator = (Vibrator) Cocos2dxActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The null cast picks the vibrate overload that takes AudioAttributes.
            vibrator.vibrate(VibrationEffect.createOneShot(time, strength), (android.media.AudioAttributes) null);
        } else {
            vibrator.vibrate(time);
        }
    }

    public static void requestPermission() {
        // Below Android M permissions are granted at install time, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<String>();
            Context ctx = Cocos2dxActivity.getContext();
            // 检查SD卡读写权限
            if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!permissionList.isEmpty()) {
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
                // Only permissions not yet granted are requested, under request code 1; the answer
                // arrives in the activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(_appActivity, permissions, 1);//申请权限
            } else {
                Log.d("requestPermission", "No permission need request.");
            }
        }
    }

    /**
     * 启动第三方短信应用
     * @param phoneNumber 收信号码
     * @param message 短信内容
     */
    public static boolean sendSmsText(String phoneNumber, String message) {
        Uri uri = Uri.parse("sms:" + phoneNumber);
        Intent intent = new Intent();
        intent.setData(uri);
        // The message goes under two keys and the number under address because different SMS apps
        // read different extras.
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra("sms_body", message);
        intent.putExtra("address", phoneNumber);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_SENDTO);
            String smsPackageName = Telephony.Sms.getDefaultSmsPackage(Cocos2dxActivity.getContext());
            // When no default SMS app is set, the intent stays open to any app that handles sms:
            // URIs.
            if (smsPackageName != null) {
                intent.setPackage(smsPackageName);
            }
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            // setType clears the data URI set above, so on this path the number reaches the app
            // only through the address extra.
            intent.setType("vnd.android-dir/mms-sms");
        }
        try {
            _appActivity.startActivity(intent);
            // Returns false only when no app can handle the intent; other exceptions propagate to
            // the caller.
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void toPlayStore(String pkg, String targetPackageName){
        AppActivity context = (AppActivity)Cocos2dxActivity.getContext();
        try {
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // A null or empty target leaves the choice of store app to the system.
            if (!TextUtils.isEmpty(targetPackageName)) {
                intent.setPackage(targetPackageName);
            }
            context.startActivity(intent);

        } catch (ActivityNotFoundException exception) {
            Log.e("NativeUtils", "navigateToMarket: no market app installed", exception);
            // Fallback to the store's web page.
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }
}
