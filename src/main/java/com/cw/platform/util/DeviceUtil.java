/*
 * Checks whether a package is installed and starts it through its launcher intent.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DeviceUtil {

    /**
     * 判断应用是否已安装
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        // Only NameNotFoundException is taken to mean not installed; any other exception
        // propagates to the caller.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动已安装的应用
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launchable activity yields null, and then nothing is started.
        if (intent != null) {
            // NEW_TASK lets a non-Activity context, such as the application, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
