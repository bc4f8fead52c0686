/*
 * Maps the numeric channel codes 0 to 3 to constants.
 */
package com.cw.platform.model;

/**
 * 处理充值的渠道，unknown为不认识的渠道码
 */
public enum ChannelType {
    unknown(0), yeepay(1), whyeepay(2), shenzhoufu(3);

    private final int value;

    ChannelType(int value) {
        this.value = value;
    }

    public static ChannelType fromValue(int value) {
        // Linear search: an unmatched code such as 7 gives unknown, while 3 gives shenzhoufu.
        for (ChannelType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return unknown;
    }
}
