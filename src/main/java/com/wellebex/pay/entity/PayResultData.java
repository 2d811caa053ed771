/*
 * Result that PayFactory hands to IPayResponseListener.onPayResult. On success it carries orderId,
 * payChannel, the server's channel name and the trade time; on failure only msg and orderId are
 * set, and the rest stay null.
 */
package com.wellebex.pay.entity;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付结果：成功时带订单号、渠道名与交易时间，失败时带提示
 */
public class PayResultData {
    private PayChannel payChannel;
    private String msg;
    private Long orderId;
    /**
     * Filled from the server's order state, not from PayChannel.getChannelName, so the two names
     * can differ.
     */
    private String payChannelName;
    private String tradeTime;

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
