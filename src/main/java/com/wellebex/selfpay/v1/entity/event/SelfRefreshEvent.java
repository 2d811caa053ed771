package com.wellebex.selfpay.v1.entity.event;

/**
 * 待缴费列表刷新事件
 */
public class SelfRefreshEvent {
}
