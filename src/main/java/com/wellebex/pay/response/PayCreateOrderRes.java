/*
 * Holds the order id and trade fee returned by order creation; PayChannelFragment treats a null
 * orderId as a failed creation.
 */
package com.wellebex.pay.response;

/**
 * 创建的支付订单
 */
public class PayCreateOrderRes {
    private Long orderId;
    private Double tradeFee;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Double getTradeFee() {
        return tradeFee;
    }

    public void setTradeFee(Double tradeFee) {
        this.tradeFee = tradeFee;
    }
}
