/*
 * Shows the cost breakdown of a self-service payment, read from the launching Intent, and hosts a
 * payment fragment that carries out the payment itself. The breakdown covers the amount due, the
 * total, medical insurance deductions and a pre-settlement deduction. The activity listens to that
 * fragment through its callbacks: loading channels shows or hides the fee area, choosing a channel
 * enables the pay button, and the pay result either opens the success screen or shows a message.
 * Pressing pay first asks the server whether the listed fee items may be paid, and only then tells
 * the fragment to start. The flags isPaying and hasSelectChannel, applied through setPayBtnEnable,
 * decide whether the button can be clicked.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SelfpayRequestManager;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.selfpay.v1.entity.event.SelfPayEvent;
import com.wellebex.selfpay.v1.entity.event.SelfRefreshEvent;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @Purpose: 自助机缴费页面
 */

public class SelfpayPayActivity extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener, IUserStatusListener {

    //=====UI=====
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomNoticeView wellebexNoticeView;

    @InjectView
    private View selfFeeContainer;
    @InjectView
    private View preCostContainer;
    @InjectView
    private View medGzzfCostContainer;
    @InjectView
    private View medTcbxCostContainer;
    @InjectView
    private View medCostContainer;
    @InjectView
    private View totalCostContainer;
    @InjectView
    private TextView selfpayTvPreCostType;
    @InjectView
    private TextView selfpayTvPreCost;
    @InjectView
    private TextView selfpayTvMedGzzfCost;
    @InjectView
    private TextView selfpayTvMedTcbxCost;
    @InjectView
    private TextView selfpayTvMedCost;
    @InjectView
    private TextView selfpayTvTotalCost;
    @InjectView
    private TextView selfpayTvCost;
    @InjectView
    private View selfpayRlBottom;
    @InjectView
    private RoundCornerButton selfpayBtnPay;

    //=====Data=====
    private long patId;
    private long pcId;
    /**
     * Amount the user still pays. Its default is 0 when the extra is missing. A value of zero or
     * less starts a task fixed to HealthPay instead of the channel picked in the fragment.
     */
    private double selfPayCost;
    /**
     * The money fields here use -1 to mean "not supplied", and each display step hides its row
     * when it sees -1.
     */
    private double totalCost;
    private double medCost;
    /**
     * JSON array text of fee item ids. checkSelfPayStatus parses it, and loadPayFragment passes it
     * to the payment fragment unchanged.
     */
    private String feeIdList;
    private String payType;
    private double preSettlementCost;
    private double healTcbxFee;
    private double healGzzfFee;
    private String preSettlementType;
    /**
     * Records whether the notice view was visible right after its content was set, so
     * setOtherViewStatus can bring it back later. It has to be captured before
     * setOtherViewStatus(false) hides the view.
     */
    private boolean hasNotice = false;
    /**
     * True once the fragment reports a non-null channel. onPause and dialogCancelEvent re-enable
     * the button only when this is set.
     */
    private boolean hasSelectChannel = false;
    /**
     * Set when a pay task starts and cleared when its result arrives. While it is true,
     * setPayBtnEnable keeps the button disabled whatever state is asked for.
     */
    private boolean isPaying = false;

    /**
     * The loaded fragment, if it implements IPayOperationListener. It stays null if loading fails,
     * and then a successful status check starts nothing.
     */
    private IPayOperationListener payOperationListener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_pay_v1;
    }

    @Override
    protected void initLayout() {
        //添加首页按钮
        setToolBar(wellebexToolBar);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_home);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbarHomeBtn) {
                    openHomeActivity();
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });

        // Registered for login state so that onUserLogout can close this screen. onDestroy removes
        // the registration.
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        // Extras must be read before initViewData formats them, and before loadPayFragment passes
        // the ids and fee list on.
        getBundleData();
        initViewData();
        initViewListener();
        loadPayFragment();
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing ids become -1 and are sent to the server check and the fragment as they are.
            patId = intent.getLongExtra("patientId", -1);
            pcId = intent.getLongExtra("patientCardId", -1);
            selfPayCost = intent.getDoubleExtra("selfpayCost", 0);
            totalCost = intent.getDoubleExtra("selfpayTotalCost", -1);
            medCost = intent.getDoubleExtra("selfpayMedCost", -1);
            payType = intent.getStringExtra("payType");
            feeIdList = intent.getStringExtra("feeList");
            preSettlementCost = intent.getDoubleExtra("preSettlementCost", -1);
            preSettlementType = intent.getStringExtra("preSettlementType");
            //医保
            healTcbxFee = intent.getDoubleExtra("healTcbxFee", -1);
            healGzzfFee = intent.getDoubleExtra("healGzzfFee", -1);
        }
    }

    private void initViewData() {
        selfFeeContainer.setVisibility(View.GONE);
        wellebexNoticeView.setContent("payFee", "3", "reminderPayFeeWay");
        hasNotice = wellebexNoticeView.getVisibility() == View.VISIBLE;
        // Notice, bottom bar and fee area start hidden. They appear only when the fragment reports
        // that payment channels loaded.
        setOtherViewStatus(false);

        try {
            // A formatting failure is swallowed, and the amount text keeps whatever the layout
            // holds.
            String costStr = SelfpayUtils.getNumberFormat(2, selfPayCost);
            selfpayTvCost.setText(getString(R.string.wellebex_selfpay_pay_money_label) + costStr);
        } catch (Exception e) {

        }

        try {
            // Throwing on -1 sends the missing case into the catch that hides the row, the same
            // pattern the blocks below use. For example, totalCost -1 hides totalCostContainer.
            if (totalCost == -1) {
                throw new IllegalArgumentException();
            }
            String totalCostStr = SelfpayUtils.getNumberFormat(2, totalCost);
            selfpayTvTotalCost.setText(getString(R.string.wellebex_selfpay_pay_money_label) + totalCostStr);
        } catch (Exception e) {
            totalCostContainer.setVisibility(View.GONE);
        }

        //有统筹/个账医保分项时显示分项，否则显示医保合计
        if (healGzzfFee != -1 || healTcbxFee != -1) {
            // If either split value is present, the combined row is hidden and each split row
            // shows only when its own value is not -1. For example, healTcbxFee set with
            // healGzzfFee -1 shows only the Tcbx row.
            medCostContainer.setVisibility(View.GONE);
            try {
                if (healTcbxFee == -1) {
                    throw new IllegalArgumentException();
                }
                String medCostStr = SelfpayUtils.getNumberFormat(2, healTcbxFee);
                // Deductions get a leading "-" because they reduce what the user pays.
                selfpayTvMedTcbxCost.setText("-" + getString(R.string.wellebex_selfpay_pay_money_label) + medCostStr);
            } catch (Exception e) {
                medTcbxCostContainer.setVisibility(View.GONE);
            }

            try {
                if (healGzzfFee == -1) {
                    throw new IllegalArgumentException();
                }
                String medCostStr = SelfpayUtils.getNumberFormat(2, healGzzfFee);
                selfpayTvMedGzzfCost.setText("-" + getString(R.string.wellebex_selfpay_pay_money_label) + medCostStr);
            } catch (Exception e) {
                medGzzfCostContainer.setVisibility(View.GONE);
            }

        } else {
            // With no split values, the combined medCost row shows when it is set and both split
            // rows are hidden. If medCost is also -1, all three insurance rows are hidden.
            try {
                if (medCost == -1) {
                    throw new IllegalArgumentException();
                }
                String medCostStr = SelfpayUtils.getNumberFormat(2, medCost);
                selfpayTvMedCost.setText("-" + getString(R.string.wellebex_selfpay_pay_money_label) + medCostStr);
                medTcbxCostContainer.setVisibility(View.GONE);
                medGzzfCostContainer.setVisibility(View.GONE);

            } catch (Exception e) {
                medCostContainer.setVisibility(View.GONE);
                medTcbxCostContainer.setVisibility(View.GONE);
                medGzzfCostContainer.setVisibility(View.GONE);
            }
        }

        try {
            // The pre-settlement row needs both a non-blank type and a cost other than -1. The
            // type becomes the row's label, followed by a colon.
            if(Handler_String.isBlank(preSettlementType) || -1 == preSettlementCost) {
                throw new IllegalArgumentException();
            }

            selfpayTvPreCostType.setText(preSettlementType + ":");
            String preCostStr = SelfpayUtils.getNumberFormat(2, preSettlementCost);
            selfpayTvPreCost.setText("-" + getString(R.string.wellebex_selfpay_pay_money_label) + preCostStr);

        } catch (Exception e) {
            preCostContainer.setVisibility(View.GONE);
        }
    }

    private void initViewListener() {
        selfpayBtnPay.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                checkSelfPayStatus();
            }
        });
    }

    /**
     * @Purpose: 检查该费用能否进行自助支付，然后进行支付
     */
    private void checkSelfPayStatus() {
        // The progress dialog stays up until the server answers, and both callbacks cancel it.
        showProgressDialog(this);
        List<Long> feeDetailCostIds = null;
        try {
            // Entries that don't parse as a long are skipped. If the text is not a valid JSON
            // array, feeDetailCostIds stays null and null is sent.
            JSONArray costIdArray = new JSONArray(feeIdList);
            feeDetailCostIds = new ArrayList<>();
            for (int i = 0; i < costIdArray.length(); i++) {
                try {
                    feeDetailCostIds.add(Long.parseLong(costIdArray.getString(i)));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }

        // The server decides whether these fee items may be paid by self-service. The Boolean
        // payload is not read, so any success goes on to payment.
        SelfpayRequestManager.checkSelfPayStatusRes(SelfpayPayActivity.this, patId, feeDetailCostIds, true, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                cancelProgressDialog();
                if (payOperationListener != null) {
                    // The button is disabled, and isPaying then keeps it disabled until
                    // onPayResult, so more clicks cannot start a second task.
                    setPayBtnEnable(false);
                    isPaying = true;
                    // A positive amount uses the channel picked in the fragment. Zero or less
                    // builds a PayTaskInfo fixed to PayChannel.HealthPay.
                    if (selfPayCost > 0) {
                        payOperationListener.startPayTask();
                    } else {
                        PayTaskInfo payTaskInfo = new PayTaskInfo();
                        payTaskInfo.setPayChannel(PayChannel.HealthPay);
                        payOperationListener.startPayTask(payTaskInfo);
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                String toastStr = null;
                // Only this one error kind is shown in a dialog whose confirmation closes the
                // screen. Every other failure is just toasted.
                if ("600006035311200".equals(kind)) {
                    toastStr = errMsg;
                }

                if (toastStr != null) {
                    showPromptDialog(toastStr);
                } else {
                    ToastUtil.showCustomToast(SelfpayPayActivity.this, errMsg);
                }
            }
        });
    }

    private void showPromptDialog(String content) {
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(content)
                .positiveText(android.R.string.yes)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The refresh event is posted before finishing, so EventBus subscribers
                        // get it as this screen closes.
                        EventBus.getDefault().post(new SelfRefreshEvent());
                        SelfpayPayActivity.this.finish();
                    }
                })
                .show();
    }

    private void setOtherViewStatus(boolean show) {
        // The notice returns only if it had content when first set, which hasNotice records.
        wellebexNoticeView.setVisibility(hasNotice && show ? View.VISIBLE : View.GONE);
        selfpayRlBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        selfFeeContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * @Purpose: 加载支付相关的fragment
     */
    private void loadPayFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment class name comes from a string resource and is created by reflection.
            // It needs a public no-argument constructor and must extend WellebexBaseFragment. Any
            // failure is only logged, and the payment area stays hidden.
            String fragmentClass = getString(R.string.wellebex_selfpay_pay_fragment);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            WellebexBaseFragment payFragment = (WellebexBaseFragment) Class.forName(fragmentClass).newInstance();
            // A fragment that does not implement IPayOperationListener still loads, but a
            // successful status check then starts no payment.
            if (payFragment instanceof IPayOperationListener) {
                payOperationListener = (IPayOperationListener) payFragment;
            }

            Bundle param = new Bundle();
            param.putLong("patientCardId", pcId);
            param.putLong("patientId", patId);
            // Long.parseLong throws on a non-numeric hospital id. The outer catch only logs it,
            // and the fragment is never added.
            param.putLong("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
            param.putInt("payBizType", PayBizType.Selfpay.getCode());
            param.putInt("resourceType", PayResourceType.SingleHos.getCode());
            param.putString("feeList", feeIdList);
            // The fragment's totalFee is the self-pay amount, not totalCost.
            param.putDouble("totalFee", selfPayCost);
            payFragment.setArguments(param);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (payFragment.isAdded()) {
                fragmentTransaction.show(payFragment);
            } else {
                fragmentTransaction.add(R.id.selfpayFlFragment, payFragment);
            }

            // commitAllowingStateLoss lets the commit run even after the state was saved, at the
            // cost of possibly losing the fragment state on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On leaving the screen with no progress dialog up, the button is re-enabled only if a
        // channel is chosen. setPayBtnEnable still keeps it disabled while isPaying is true.
        if (!isProgressDialogShow() && !selfpayBtnPay.isEnabled() && hasSelectChannel) {
            setPayBtnEnable(true);
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        // isPaying is cleared first; otherwise setPayBtnEnable(true) would leave the button
        // disabled.
        isPaying = false;
        setPayBtnEnable(true);

        if (isSuccess) {
            //充值成功后的动作
            startPaySuccessActivity(payResultData);
        } else {
            // A failure with null result data shows no message.
            if (payResultData != null) {
                ToastUtil.showCustomToast(SelfpayPayActivity.this, payResultData.getMsg());
            }
        }
    }

    /**
     * @param payResultData
     * @Purpose: 启动支付成功页面
     */
    private void startPaySuccessActivity(PayResultData payResultData) {
        // A success with null result data does nothing: no event is posted and the screen stays
        // open.
        if (payResultData != null) {
            // Subscribers hear of the payment before the success screen opens.
            EventBus.getDefault().post(new SelfPayEvent(true));
            // These keys match the extras that SelfpayPaySuccessActivity reads. The -1 markers
            // pass through, so that screen applies the same hide rules.
            BaseJSONObject param = new BaseJSONObject();
            param.put("selfpayCost", selfPayCost);
            param.put("selfpayTotalCost", totalCost);
            param.put("selfpayMedCost", medCost);
            param.put("preSettlementType", preSettlementType);
            param.put("preSettlementCost", preSettlementCost);
            param.put("orderNo", payResultData.getOrderId());
            param.put("payType", payType);
            param.put("payChannel", payResultData.getPayChannelName());
            param.put("payTime", payResultData.getTradeTime());
            param.put("patientId", patId);
            param.put("healTcbxFee", healTcbxFee);
            param.put("healGzzfFee", healGzzfFee);
            openNewActivity(SelfpayActionContants.ACTION_SELPAY_PAY_SUCCESS_V1.val(), param);
            finish();
        }
    }

    @Override
    protected void dialogCancelEvent(Context context) {
        // When a dialog is cancelled, the button comes back only if a channel was chosen. isPaying
        // can still hold it disabled.
        if (!selfpayBtnPay.isEnabled() && hasSelectChannel) {
            setPayBtnEnable(true);
        }
        // Button state is restored before the base class handles the cancel.
        super.dialogCancelEvent(context);
    }

    @Override
    public void onPayChannelSuccess() {
        // Fee area, bottom bar and notice are shown only after the fragment loads its channels.
        setOtherViewStatus(true);
    }

    @Override
    public void onPayChannelFail() {
        setOtherViewStatus(false);
    }

    @Override
    public void onPayChannelSelected(PayChannel payChannel, double tradeFee) {
        // A null channel clears the selection and disables the button.
        hasSelectChannel = payChannel != null;
        if (payChannel == null) {
            setPayBtnEnable(false);
        } else {
            setPayBtnEnable(true);
        }
    }

    private void setPayBtnEnable(boolean enable) {
        // isPaying overrides the requested state, so no caller can enable the button during a
        // payment.
        if (isPaying) {
            selfpayBtnPay.setEnabled(false);
        } else {
            selfpayBtnPay.setEnabled(enable);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the payment screen.
        finish();
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
