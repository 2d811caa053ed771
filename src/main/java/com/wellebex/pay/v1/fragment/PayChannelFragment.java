/*
 * Shows the payment channels the server offers for one bill and runs a payment through the channel
 * the user picks. initLayout creates the PayFactory and asks for the channel list using the hosId,
 * payBizType and resourceType arguments. It then adds one radio button per known channel and
 * reports to the host activity, which must implement IPayChannelListener. When the host calls
 * startPayTask, the fragment creates an order, fetches that order's signature for the chosen
 * channel, and passes task, order id and signature to PayFactory. A failure at either request
 * reaches the host as a failed IPayResponseListener result.
 */
package com.wellebex.pay.v1.fragment;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PaySignatureRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付渠道选择：从服务器取渠道并告知宿主页面；宿主点支付时创建订单、取签名，交给选中渠道
 */
public class PayChannelFragment extends WellebexBaseFragment implements IPayOperationListener {
    @InjectView
    private RadioGroup payChannelRgList;

    /**
     * Parallel to the radio buttons: entry i is the channel of child i, and addChannel keeps the
     * two in step.
     */
    private final List<PayChannel> channels = new ArrayList<>();
    /**
     * Null until a button is checked; startPayTask falls back to it when the task names no
     * channel.
     */
    private PayChannel selectedChannel;
    private PayFactory payFactory;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_pay_channel_v1;
    }

    @Override
    protected void initLayout() {
        // Results from PayFactory reach the host only if it implements IPayResponseListener;
        // otherwise they go nowhere.
        payFactory = new PayFactory(mParent, new IPayResponseListener() {
            @Override
            public void onPayResult(boolean isSuccess, PayResultData payResultData) {
                if (getActivity() instanceof IPayResponseListener) {
                    ((IPayResponseListener) getActivity()).onPayResult(isSuccess, payResultData);
                }
            }
        });
        payFactory.init();
        // Missing arguments become an empty Bundle, so each getLong, getInt or getDouble below
        // then reads 0.
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        PayRequestManager.getPayChannelListRes(mParent, args.getLong("hosId"), args.getInt("payBizType"), args.getInt("resourceType"),
            new IHttpRequestListener<PayChannelRes>() {
                @Override
                public void onSuccess(PayChannelRes data, List<PayChannelRes> dataList, String html) {
                    // The reply can arrive after the fragment is detached, when its views and
                    // activity must not be touched.
                    if (!isAdded()) {
                        return;
                    }
                    // Defaults to true; when false, the HealthPay channel is left out.
                    boolean hasMedCardChannel = args.getBoolean("hasMedCardChannel", true);
                    if (!Handler_Verify.isListTNull(dataList)) {
                        for (PayChannelRes item : dataList) {
                            // Codes that are null, or that PayChannel.valueOfCode does not map,
                            // give null and are skipped. A list that is empty or holds only
                            // unknown codes therefore ends in onPayChannelFail.
                            PayChannel channel = item.getChannelCode() == null ? null : PayChannel.valueOfCode(item.getChannelCode());
                            if (channel != null && (hasMedCardChannel || channel != PayChannel.HealthPay)) {
                                addChannel(channel, item.getChannelName());
                            }
                        }
                    }
                    // The host must implement IPayChannelListener; this cast has no instanceof
                    // check.
                    IPayChannelListener host = (IPayChannelListener) getActivity();
                    if (channels.isEmpty()) {
                        host.onPayChannelFail();
                        return;
                    }
                    host.onPayChannelSuccess();
                    // Checking the first button fires the change listener set below, which reports
                    // that channel to the host.
                    payChannelRgList.check(payChannelRgList.getChildAt(0).getId());
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    if (isAdded()) {
                        ((IPayChannelListener) getActivity()).onPayChannelFail();
                    }
                }
            });
        payChannelRgList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1, meaning nothing is checked, finds no view; indexOfChild then
                // returns -1 and selectedChannel becomes null.
                int index = group.indexOfChild(group.findViewById(checkedId));
                selectedChannel = index < 0 ? null : channels.get(index);
                ((IPayChannelListener) getActivity()).onPayChannelSelected(selectedChannel, args.getDouble("totalFee"));
            }
        });
    }

    private void addChannel(PayChannel channel, String channelName) {
        RadioButton button = new RadioButton(getActivity());
        // A null server name falls back to the enum's own name.
        button.setText(channelName == null ? channel.getChannelName() : channelName);
        // The list and the view are added together, so child index and list index stay equal.
        channels.add(channel);
        payChannelRgList.addView(button);
    }

    @Override
    public void startPayTask() {
        startPayTask(null);
    }

    /**
     * 任务指定渠道时用它（如医保账户），否则用选中的渠道
     */
    @Override
    public void startPayTask(PayTaskInfo payTaskInfo) {
        // A passed-in task is changed in place: its channel is filled from the current selection
        // when it has none.
        final PayTaskInfo taskInfo = payTaskInfo == null ? new PayTaskInfo() : payTaskInfo;
        if (taskInfo.getPayChannel() == null) {
            taskInfo.setPayChannel(selectedChannel);
        }
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // getLong gives 0 for a missing key, and ids of 0 or less are sent as null; for example,
        // an absent payBizId gives bizId null.
        long bizId = args.getLong("payBizId");
        long patId = args.getLong("patientId");
        long pcId = args.getLong("patientCardId");
        // The dialog stays up across both requests and closes either on signature success or in
        // payFail.
        mParent.showProgressDialog(mParent);
        PayRequestManager.getSingleHosCreateOrderRes(mParent, args.getLong("hosId"), args.getInt("payBizType"),
            bizId > 0 ? bizId : null, taskInfo.getPayChannel() == null ? null : taskInfo.getPayChannel().getCode(),
            patId > 0 ? patId : null, pcId > 0 ? pcId : null, args.getDouble("totalFee"), args.getString("feeList"),
            new IHttpRequestListener<PayCreateOrderRes>() {
                @Override
                public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                    // Without an order id or a channel no signature can be requested, so this
                    // takes the same failure path with a fixed message.
                    if (data == null || data.getOrderId() == null || taskInfo.getPayChannel() == null) {
                        onFail(null, getString(R.string.wellebex_pay_param_wrong_hint));
                        return;
                    }
                    final Long orderId = data.getOrderId();
                    PayRequestManager.getPaySignatureRes(mParent, orderId, taskInfo.getPayChannel().getCode(),
                        new IHttpRequestListener<PaySignatureRes>() {
                            @Override
                            public void onSuccess(PaySignatureRes sign, List<PaySignatureRes> signList, String html) {
                                mParent.cancelProgressDialog();
                                // The task and order id must be on PayFactory before
                                // startPayByChannel, which is given only the signature.
                                payFactory.setPayTaskInfo(taskInfo);
                                payFactory.setOrderId(orderId);
                                payFactory.startPayByChannel(sign);
                            }

                            @Override
                            public void onFail(String kind, String errMsg) {
                                payFail(errMsg);
                            }
                        });
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    payFail(errMsg);
                }
            });
    }

    /**
     * Closes the progress dialog and reports a failed result carrying the message to a host that
     * implements IPayResponseListener.
     */
    private void payFail(String msg) {
        mParent.cancelProgressDialog();
        if (getActivity() instanceof IPayResponseListener) {
            PayResultData result = new PayResultData();
            result.setMsg(msg);
            ((IPayResponseListener) getActivity()).onPayResult(false, result);
        }
    }

    @Override
    public void onDestroy() {
        // payFactory is still null if initLayout never ran.
        if (payFactory != null) {
            payFactory.destroy();
        }
        super.onDestroy();
    }
}
