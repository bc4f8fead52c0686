/*
 * Process-wide static settings that other SDK code reads and writes directly; ids default to empty
 * strings, orientation to landscape, and sdCardRoot is read once from external storage when the
 * class first loads.
 */
package com.cw.platform.util;

import android.os.Environment;

import com.cw.platform.open.CwScreenOrientation;

/**
 * SDK运行时的全局信息
 */
public class AppInfo {
    public static String appId = "";
    public static String appKey = "";
    public static String packetId = "";
    public static CwScreenOrientation screenOrientation = CwScreenOrientation.landscape;
    public static String sdCardRoot = Environment.getExternalStorageDirectory().getPath();

    /** 本次支付金额，0表示充值 */
    public static int payAmount;
    /** 支付页面关闭时释放SDK的所有页面 */
    public static boolean releaseOnExit;

    public static PollingTimer payCheckTimer;
    public static PollingTimer balanceCheckTimer;
    public static boolean payChecked;
}
