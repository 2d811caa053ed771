/*
 * Holds the server's answer on whether an order is paid, through which channel and at what time,
 * filled from the order-state request.
 */
package com.wellebex.pay.response;

/**
 * 订单支付状态
 */
public class PayOrderStateRes {
    private Long orderId;
    /** "Y" 已支付 */
    private String payed;
    /**
     * Channel code and name as the server reports them; PayTool can turn a code string into the
     * enum's name.
     */
    private Integer channelCode;
    private String channelName;
    /**
     * Kept as the raw string the server sends; nothing here parses it.
     */
    private String tradeTime;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getPayed() {
        return payed;
    }

    public void setPayed(String payed) {
        this.payed = payed;
    }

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

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
