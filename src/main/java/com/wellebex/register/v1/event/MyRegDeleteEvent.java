package com.wellebex.register.v1.event;

/**
 * 挂号记录已删除
 */
public class MyRegDeleteEvent {
}
