/*
 * Reads the installed package's version name and version code through PackageManager and returns a
 * fixed platform string. Failures fall back to "" and 0.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GetAppInfo {
    public static String getAppVersionName() {
        String appVersionName = "";
        try {
            Context ctx = Cocos2dxActivity.getContext();
            PackageManager manager = ctx.getPackageManager();
            appVersionName  = manager.getPackageInfo(ctx.getPackageName(), 0).versionName;
            // A null or empty versionName is normalized to "".
            if ( appVersionName  == null || appVersionName .length() <= 0) {
                return "";
            }
        }
        catch (Exception e) {
            // On failure the exception is logged and the initial "" is returned.
            Log.e("VersionInfo", "Exception", e);
        }
        return appVersionName;
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            Context ctx = Cocos2dxActivity.getContext();
            PackageManager manager = ctx.getPackageManager();
            // On failure this keeps its initial value, so 0 is returned.
            versionCode = manager.getPackageInfo(ctx.getPackageName(), 0).versionCode;
        }
        catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    public static String getPlatform() {
        return "Google";
    }
}
