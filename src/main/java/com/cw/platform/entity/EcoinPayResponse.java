/*
 * Gson-filled balance or pay-result reply; the JSON key logintoken maps to loginToken.
 */
package com.cw.platform.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 余额及支付结果查询的应答
 */
public class EcoinPayResponse extends PayResponse {
    private int ecoin;
    @SerializedName("logintoken")
    private String loginToken;

    public int getEcoin() {
        return ecoin;
    }

    public String getLoginToken() {
        return loginToken;
    }
}
