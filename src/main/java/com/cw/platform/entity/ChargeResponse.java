/*
 * Gson-filled reply to a charge request. It carries the numeric channel code, which
 * ChannelType.fromValue can map, and the URL, parameters, callback, order number and method that
 * payWithYeepay passes to the web payment screen.
 */
package com.cw.platform.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 充值下单的应答：由哪个渠道处理，以及支付页面的参数
 */
public class ChargeResponse extends PayResponse {
    @SerializedName("channel")
    private int channelType;
    private String url;
    private String param;
    private String callback;
    @SerializedName("orderno")
    private String orderNo;
    private String method;

    public int getChannelType() {
        return channelType;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public String getCallback() {
        return callback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getMethod() {
        return method;
    }
}
