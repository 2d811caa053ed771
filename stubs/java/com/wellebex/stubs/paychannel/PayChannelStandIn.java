package com.wellebex.stubs.paychannel;

/**
 * Stand-in for the payment channels' SDKs (WeChat Pay, Alipay, the hospital's health pay): billing
 * services that cannot be had here. Every payment is answered unpaid. Only test code may install
 * an {@link Answer} that says paid (and, as the channel's own server would, tell the server
 * replacement that the order is paid).
 */
public final class PayChannelStandIn {

    public interface Answer {
        boolean pay(int channelCode, long orderId, String sign);
    }

    private static volatile Answer answer;

    private PayChannelStandIn() {
    }

    public static void setAnswer(Answer testAnswer) {
        answer = testAnswer;
    }

    /**
     * @return true only when a test's answer says the order was paid
     */
    public static boolean pay(int channelCode, long orderId, String sign) {
        Answer current = answer;
        return current != null && current.pay(channelCode, orderId, sign);
    }
}
