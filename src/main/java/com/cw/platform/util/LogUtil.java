/*
 * Thin wrappers over android.util.Log at the info, debug and warn levels, so all SDK logging goes
 * through one place.
 */
package com.cw.platform.util;

import android.util.Log;

/**
 * SDK日志工具
 */
public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
