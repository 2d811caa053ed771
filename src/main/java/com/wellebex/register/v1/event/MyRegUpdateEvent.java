package com.wellebex.register.v1.event;

/**
 * 挂号记录有变化（新挂号、已支付），列表与详情重新加载
 */
public class MyRegUpdateEvent {
}
