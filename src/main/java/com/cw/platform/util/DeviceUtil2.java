/*
 * Static queries about the device for other SDK code: the default browser, network state, screen
 * size, SIM state, Android ID and model. Each call reads the system services afresh and keeps no
 * state between calls.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceUtil2 {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    /**
     * 查找处理网页链接的浏览器
     */
    public static ActivityInfo getBrowserActivityInfo(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo;
    }

    /**
     * 网络类型：1为WIFI，2为其他网络，0为无网络
     */
    public static int getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // No active network, or one that is not yet connected, counts as NET_NONE; any connected
        // type other than WIFI, such as mobile or ethernet, counts as NET_MOBILE.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    public static String getConnectType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Unlike getNetType, this skips the isConnected check, so an active but disconnected
        // network still reports its type name.
        return info == null ? "none" : info.getTypeName();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; both callers check for it.
        return cm.getActiveNetworkInfo();
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first, so a 1080 by 1920 pixel display gives "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown states all give false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
