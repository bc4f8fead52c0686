/*
 * PayApi calls onSuccess for code 0 and onFail for every other code.
 */
package com.cw.platform.callback;

import com.cw.platform.entity.PayResponse;

/**
 * 支付接口回调，在请求线程上执行
 */
public interface PayCallback {

    void onSuccess(PayResponse response);

    void onFail(int code, String msg);
}
