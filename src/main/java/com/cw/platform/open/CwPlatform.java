/*
 * Lazily created singleton holding the game's init and pay-result listeners. Both stay null until
 * set, so callers must check before calling them. A later set replaces the earlier listener.
 */
package com.cw.platform.open;

/**
 * SDK对游戏的入口，保存游戏传入的初始化和支付结果回调
 */
public class CwPlatform {
    private static CwPlatform instance;
    private CwCallbackListener initListener;
    private CwCallbackListener payResultListener;

    public static synchronized CwPlatform getInstance() {
        if (instance == null) {
            instance = new CwPlatform();
        }
        return instance;
    }

    public CwCallbackListener getInitListener() {
        return initListener;
    }

    public void setInitListener(CwCallbackListener initListener) {
        this.initListener = initListener;
    }

    public CwCallbackListener getPayResultListener() {
        return payResultListener;
    }

    public void setPayResultListener(CwCallbackListener payResultListener) {
        this.payResultListener = payResultListener;
    }
}
