/*
 * Gson-filled base reply; a missing code stays 0 and so counts as success.
 */
package com.cw.platform.entity;

/**
 * 支付服务器的应答：code为0表示成功
 */
public class PayResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
