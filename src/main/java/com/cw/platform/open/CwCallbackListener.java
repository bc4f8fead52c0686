/*
 * Single-method callback that hands the game an integer result code.
 */
package com.cw.platform.open;

/**
 * 游戏传入的回调，code为结果码
 */
public interface CwCallbackListener {

    void callback(int code);
}
