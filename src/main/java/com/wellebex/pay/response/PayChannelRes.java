/*
 * Holds one channel entry from the channel-list reply, as a code plus a display name.
 */
package com.wellebex.pay.response;

/**
 * 可用的支付渠道
 */
public class PayChannelRes {
    /**
     * May be null or unknown to PayChannel; PayChannelFragment then skips the entry, and it uses
     * the enum's name when channelName is null.
     */
    private Integer channelCode;
    private String channelName;

    public Integer getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(Integer channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
