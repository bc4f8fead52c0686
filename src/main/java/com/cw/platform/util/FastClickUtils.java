/*
 * Returns true for a call within 500 ms of the last accepted one; rejected calls do not move the
 * window, so taps at 0, 300 and 600 ms accept 0 and 600.
 */
package com.cw.platform.util;

/**
 * 防止连续点击
 */
public class FastClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
