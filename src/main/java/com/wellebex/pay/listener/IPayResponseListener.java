/*
 * The flag gives the outcome; payResultData carries details, such as the message
 * PayChannelFragment sets on failure.
 */
package com.wellebex.pay.listener;

import com.wellebex.pay.entity.PayResultData;

/**
 * 支付结果回调
 */
public interface IPayResponseListener {
    void onPayResult(boolean isSuccess, PayResultData payResultData);
}
