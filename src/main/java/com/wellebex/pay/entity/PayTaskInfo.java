/*
 * Settings for one payment, passed to PayFactory.setPayTaskInfo. PayFactory reads only payChannel,
 * and a null channel makes it report a failure.
 */
package com.wellebex.pay.entity;

import com.wellebex.pay.enums.PayChannel;

/**
 * 一次支付任务的信息
 */
public class PayTaskInfo {
    private PayChannel payChannel;
    /**
     * countDown and hosId are primitive longs, so unset values read as 0; resourceType is an
     * Integer and may be null.
     */
    private long countDown;
    private long hosId;
    private Integer resourceType;

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }
}
