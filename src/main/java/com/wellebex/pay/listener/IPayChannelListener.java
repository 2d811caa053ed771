/*
 * Callbacks for loading the payment channels and for the user's channel choice, with its trade
 * fee.
 */
package com.wellebex.pay.listener;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付渠道加载与选择的回调，由宿主页面实现
 */
public interface IPayChannelListener {
    void onPayChannelSuccess();

    void onPayChannelFail();

    /**
     * @param payChannel 选中的渠道，null 表示未选
     */
    void onPayChannelSelected(PayChannel payChannel, double tradeFee);
}
