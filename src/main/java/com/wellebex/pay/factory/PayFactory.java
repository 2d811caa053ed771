/*
 * Runs one payment. The caller sets the task info and order id, then passes the signature response
 * to startPayByChannel. After checking its inputs, it calls PayChannelStandIn.pay with the channel
 * code, order id and sign, and only when that returns true does it ask the server for the order
 * state; a paid state yields a success result and anything else a failure. Results go to the
 * listener through onPayResult until destroy runs.
 */
package com.wellebex.pay.factory;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayOrderStateRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.stubs.paychannel.PayChannelStandIn;

import java.util.List;

/**
 * 按渠道发起支付：把签名交给渠道，渠道答复已付后再向服务器确认订单状态
 */
public class PayFactory {
    private WellebexBaseActivity activity;
    private IPayResponseListener listener;
    private PayTaskInfo payTaskInfo;
    private Long orderId;
    /**
     * Set by destroy and cleared by init; callbacks that arrive while it is set deliver nothing.
     */
    private boolean destroyed;

    public PayFactory(WellebexBaseActivity activity, IPayResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void init() {
        // Only the flag is reset; a listener dropped by destroy stays null, so results still go
        // nowhere.
        destroyed = false;
    }

    public void setPayTaskInfo(PayTaskInfo payTaskInfo) {
        this.payTaskInfo = payTaskInfo;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void startPayByChannel(PaySignatureRes signatureRes) {
        final PayChannel channel = payTaskInfo == null ? null : payTaskInfo.getPayChannel();
        // setPayTaskInfo and setOrderId must come first. A missing channel, order id or signature,
        // or a blank sign, fails at once without any request.
        if (channel == null || orderId == null || signatureRes == null || Handler_String.isBlank(signatureRes.getSign())) {
            payFail(activity.getString(R.string.wellebex_pay_param_wrong_hint));
            return;
        }
        if (!PayChannelStandIn.pay(channel.getCode(), orderId, signatureRes.getSign())) {
            payFail(activity.getString(R.string.wellebex_pay_unpaid_hint));
            return;
        }
        // The dialog is shown only once the channel has answered true, and both callbacks below
        // close it.
        activity.showProgressDialog(activity);
        PayRequestManager.getPayOrderStateRes(activity, orderId, new IHttpRequestListener<PayOrderStateRes>() {
            @Override
            public void onSuccess(PayOrderStateRes data, List<PayOrderStateRes> dataList, String html) {
                activity.cancelProgressDialog();
                // Only the exact string "Y" counts as paid; a null state or any other value,
                // including "y", reports the unpaid hint.
                if (data == null || !"Y".equals(data.getPayed())) {
                    payFail(activity.getString(R.string.wellebex_pay_unpaid_hint));
                } else if (!destroyed && listener != null) {
                    PayResultData result = new PayResultData();
                    result.setOrderId(orderId);
                    result.setPayChannel(channel);
                    result.setPayChannelName(data.getChannelName());
                    result.setTradeTime(data.getTradeTime());
                    listener.onPayResult(true, result);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                activity.cancelProgressDialog();
                payFail(errMsg);
            }
        });
    }

    private void payFail(String msg) {
        // Failures, like successes, reach the listener only before destroy; orderId is included so
        // the caller can tell which order failed.
        if (!destroyed && listener != null) {
            PayResultData result = new PayResultData();
            result.setMsg(msg);
            result.setOrderId(orderId);
            listener.onPayResult(false, result);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
