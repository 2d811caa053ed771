/*
 * Turns a channel code held as a string into that channel's display name.
 */
package com.wellebex.pay.util;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付工具
 */
public class PayTool {
    /**
     * 渠道码转渠道名，未知或空码返回 null
     */
    public static String getPayByChannelName(String channelCode) {
        try {
            // Null, non-numeric or unknown codes all end in null. A null code throws on trim and
            // is caught, "x" fails parseInt, and " 3 " is trimmed and parses to 3.
            PayChannel channel = PayChannel.valueOfCode(Integer.parseInt(channelCode.trim()));
            return channel == null ? null : channel.getChannelName();
        } catch (Exception e) {
            return null;
        }
    }
}
