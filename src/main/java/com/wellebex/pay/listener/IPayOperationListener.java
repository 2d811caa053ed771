/*
 * Two entry points: one without a task, one with a prepared task whose channel may already be set.
 */
package com.wellebex.pay.listener;

import com.wellebex.pay.entity.PayTaskInfo;

/**
 * 宿主页面的支付按钮通过它启动支付
 */
public interface IPayOperationListener {
    void startPayTask();

    void startPayTask(PayTaskInfo payTaskInfo);
}
