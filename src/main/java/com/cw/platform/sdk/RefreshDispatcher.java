/*
 * Lazily created singleton that passes one refresh type to the tab, tip and auto-login notifiers
 * of its RefreshNotifier base, in that order.
 */
package com.cw.platform.sdk;

/**
 * 同时通知Tab、Tip和自动登录列表刷新
 */
public class RefreshDispatcher extends RefreshNotifier {
    private static RefreshDispatcher instance;

    public static synchronized RefreshDispatcher getInstance() {
        if (instance == null) {
            instance = new RefreshDispatcher();
        }
        return instance;
    }

    public void dispatch(RefreshType type) {
        notifyTab(type);
        notifyTip(type);
        notifyAutoLog(type);
    }
}
