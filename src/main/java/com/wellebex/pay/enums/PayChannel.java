/*
 * Three payment channels, each with a fixed code and a display name.
 */
package com.wellebex.pay.enums;

/**
 * 支付渠道：code 与网页 JS 支付的 channel（2 支付宝，3 微信）及服务器的渠道码一致
 */
public enum PayChannel {
    HealthPay(1, "医保账户"), AliPay(2, "支付宝"), WeChat(3, "微信支付");

    private final int code;
    private final String channelName;

    PayChannel(int code, String channelName) {
        this.code = code;
        this.channelName = channelName;
    }

    public int getCode() {
        return code;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * A linear scan of values(); an unknown code such as 0 or 4 gives null, so check the result
     * before use.
     */
    public static PayChannel valueOfCode(int code) {
        for (PayChannel channel : values()) {
            if (channel.code == code) {
                return channel;
            }
        }
        return null;
    }
}
