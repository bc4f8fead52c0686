/*
 * App-wide object created through get, which every SDK screen calls. Constructing it registers a
 * receiver for screen-off broadcasts on the application context.
 */
package com.cw.platform.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cw.platform.util.AppInfo;

/**
 * 应用级生命周期：每个应用一个，创建时注册关屏广播
 */
public class AppLifecycle {
    private static AppLifecycle instance;
    private final Context appContext;

    private AppLifecycle(Context appContext) {
        this.appContext = appContext;
        appContext.registerReceiver(new ScreenOffReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public static synchronized AppLifecycle get(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance, and with it another receiver registration, is made only when the
        // application context differs from the stored one.
        if (instance == null || instance.appContext != appContext) {
            instance = new AppLifecycle(appContext);
        }
        return instance;
    }

    /**
     * 关屏时停止充值状态和余额的轮询
     */
    public void onScreenOff() {
        // Each timer is stopped and its field cleared, so a null field marks a timer as not
        // running.
        if (AppInfo.payCheckTimer != null) {
            AppInfo.payCheckTimer.stop();
            AppInfo.payCheckTimer = null;
        }
        if (AppInfo.balanceCheckTimer != null) {
            AppInfo.balanceCheckTimer.stop();
            AppInfo.balanceCheckTimer = null;
        }
    }
}
