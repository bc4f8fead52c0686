/*
 * Keeps a static list of registered activities and finishes them all on release.
 */
package com.cw.platform.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录SDK打开的页面，release时全部关闭
 */
public class SdkLifecycle {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void register(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void release() {
        // The loop runs over a copy, so the list may change while activities finish. All access is
        // synchronised on the class.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
