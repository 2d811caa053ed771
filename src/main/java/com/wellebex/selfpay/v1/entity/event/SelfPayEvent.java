/*
 * Immutable event that carries whether a self-pay payment succeeded, fixed when it is built.
 */
package com.wellebex.selfpay.v1.entity.event;

/**
 * 自费缴费结果事件
 */
public class SelfPayEvent {
    private boolean isSuccess;

    public SelfPayEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
