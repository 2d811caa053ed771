/*
 * Runs the payment page for a reservation number. It reads the patient, registration and fee from
 * the launching Intent, shows the fee, and embeds a payment-channel fragment whose class is named
 * in a string resource. The fragment reports back through the channel callbacks, which reveal the
 * bottom pay area and enable or disable the pay button. The button calls the fragment's
 * startPayTask, and onPayResult then either opens the success page and finishes, or shows the
 * failure message. isPaying and hasSelectChannel together decide when the button may be
 * re-enabled, and a logout finishes the page.
 */
package com.wellebex.reservationnum.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.reservationnum.v1.event.ReservationNumRefreshEvent;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

/**
 * 预约号支付
 */
public class ReservationNumPayActivity extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener, IUserStatusListener {
    //region private fields
    @InjectView
    private Toolbar wellebexToolBar;//标题栏

    @InjectView
    private CustomNoticeView wellebexNoticeView;//流达公告
    @InjectView
    private LinearLayout regNumPayRlBottom;//支付区域根布局
    @InjectView
    private LinearLayout regNumPayFeeContainer;//挂号费用
    @InjectView
    private TextView regNumPayTvFee;//费用金额
    @InjectView
    private RoundCornerButton regNumPayBtnPay;//立即支付按钮


    /**
     * Read once, right after the notice content is set, so that setAboutViewStatus can bring the
     * notice back only if it had content to show.
     */
    private boolean hasNotice = false;//是否存在通知信息
    private IPayOperationListener payOperationListener;//支付操作监听器
    /**
     * Set when the pay task starts and cleared in onPayResult; while it is true, setPayBtnEnable
     * keeps the button disabled whatever it is asked.
     */
    private boolean isPaying = false;//是否正在支付，防止重复提交支付信息
    /**
     * True only after the fragment reports a non-null channel; onPause and dialogCancelEvent
     * re-enable the button only when this is set.
     */
    private boolean hasSelectChannel = false;//是否选择了支付渠道
    private Long patId;//病人id
    private String patCardName;//病人证件类型名称
    private String patCardNo;//病人证件号码
    private String patName;//病人姓名
    private Long pcId;//病人证件id
    /**
     * Sent to the fragment as payBizId and to the success page as regId; -1 means the Intent had
     * no regId.
     */
    private Long oprId;
    private Double regFee;//挂号费
    //endregion

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reservationnum_pay_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy, and lets onUserLogout close this page.
        WellebexUserManager.getInstance().register(this);
        //首页菜单按钮
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_home);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbarHomeBtn) {
                    openHomeActivity();
                }
                // Returning false leaves the menu event unconsumed even after the home page is
                // opened.
                return false;
            }
        });

        initWholeView();

        // When regId is missing, the fee, the notice and the pay fragment are never set up.
        if (getIntentData()) {
            initViewData();

            loadPayFragment();
        }
    }

    /**
     * 获取界面传入的数据
     */
    public boolean getIntentData() {
        Intent dataIntent = this.getIntent();
        if (dataIntent != null) {
            // Missing extras fall back to -1 or 0.00, and only oprId is checked, so patId and pcId
            // can still reach the fragment as -1.
            patId = dataIntent.getLongExtra("patientId", -1L);
            pcId = dataIntent.getLongExtra("pcId", -1L);
            oprId = dataIntent.getLongExtra("regId", -1L);
            regFee = dataIntent.getDoubleExtra("regFee", 0.00d);

            patCardNo = dataIntent.getStringExtra("patCardNum");
            patName = dataIntent.getStringExtra("patName");
            patCardName = dataIntent.getStringExtra("patCardName");
        }
        return -1L != this.oprId;
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        // The fee stays hidden until onPayChannelSuccess calls setAboutViewStatus(true).
        regNumPayFeeContainer.setVisibility(View.GONE);

        wellebexNoticeView.setContent("opr", "3", "reminderOprSelectPay");
        hasNotice = wellebexNoticeView.getVisibility() == View.VISIBLE;
        // Hides the notice, the bottom pay area and the fee until the channel fragment has loaded.
        setAboutViewStatus(false);
        //挂号费
        try {
            // Uses the default locale with exactly two decimals, so 12.5 shows as "￥12.50", and
            // 1234 shows as "￥1,234.00" where the locale groups with commas.
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            regNumPayTvFee.setText(new StringBuffer("￥").append(nbf.format(regFee)).toString());
        } catch (Exception e) {
            regNumPayTvFee.setText("");
        }
        //立即支付按钮
        regNumPayBtnPay.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The listener is null when loading failed or the fragment lacks
                // IPayOperationListener, and then the click does nothing.
                if (payOperationListener != null) {
                    // The button is disabled first and isPaying is then set, so it stays disabled
                    // until onPayResult clears the flag.
                    setPayBtnEnable(false);
                    isPaying = true;
                    payOperationListener.startPayTask();
                }
            }
        });
    }

    private void loadPayFragment() {
        try {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            String fragmentClassName = this.getString(R.string.wellebex_reservationnum_pay_fragment);
            if (fragmentManager == null) {
                fragmentManager = this.getSupportFragmentManager();
            }

            // The fragment class is named in a string resource and built by reflection, so it
            // needs a public no-argument constructor. Any failure is logged and leaves the page
            // without a channel area.
            // 重建时已恢复的支付fragment不再重复添加
            android.support.v4.app.Fragment restored = fragmentManager.findFragmentById(R.id.regNumPayChannelFragment);
            if (restored != null) {
                if (restored instanceof IPayOperationListener) {
                    payOperationListener = (IPayOperationListener) restored;
                }
                // The restored fragment keeps its saved arguments, so no bundle is built and no
                // second copy is added.
                return;
            }
            Class<?> fClazz = Class.forName(fragmentClassName);
            WellebexBaseFragment payFragment = (WellebexBaseFragment) fClazz.newInstance();
            if (payFragment instanceof IPayOperationListener) {
                payOperationListener = (IPayOperationListener) payFragment;
            }

            Bundle param = new Bundle();
            param.putInt("payBizType", PayBizType.ThirdReg.getCode());
            param.putInt("resourceType", PayResourceType.SingleHos.getCode());
            param.putLong("payBizId", oprId);
            // A hospital id that is not numeric throws here; the catch below logs it and no
            // fragment is added.
            param.putLong("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
            param.putLong("patientId", patId);
            param.putString("patientName", patName);
            param.putLong("patientCardId", pcId);
            param.putString("patientCardName", patCardName);
            param.putString("patientCardNum", patCardNo);
            param.putDouble("totalFee", regFee);
            String isBindPatientCard = DynamicConfigUtil.getSysConfig("patient", "2", "isBindPatientCard");
            // Only the value "1" puts hasMedCardChannel=false; any other value leaves the key out
            // of the bundle.
            if (isBindPatientCard != null && "1".equals(isBindPatientCard)) {
                param.putBoolean("hasMedCardChannel", false);
            }
            payFragment.setArguments(param);
            FragmentTransaction trans = fragmentManager.beginTransaction();
            if (payFragment.isAdded()) {
                trans.show(payFragment);
            } else {
                trans.add(R.id.regNumPayChannelFragment, payFragment);
            }
            // Allows the commit even after the state has been saved, at the cost of the
            // transaction being lost if the activity is then restored.
            trans.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Coming back from a pay screen with no progress dialog and a chosen channel re-enables
        // the button; setPayBtnEnable still keeps it disabled while isPaying is true.
        if (!this.isProgressDialogShow() && !regNumPayBtnPay.isEnabled() && hasSelectChannel) {
            this.setPayBtnEnable(true);
        }
    }

    @Override
    public void onPayChannelSuccess() {
        // The channel list loaded, so the notice (if it had content), the fee and the pay area
        // become visible.
        setAboutViewStatus(true);
    }

    @Override
    public void onPayChannelFail() {
        setAboutViewStatus(false);
    }

    @Override
    public void onPayChannelSelected(PayChannel payChannel, double channelFee) {
        // A null channel disables the button and clears the flag that onPause and
        // dialogCancelEvent check.
        hasSelectChannel = payChannel != null;
        if (payChannel == null) {
            this.setPayBtnEnable(false);
        } else {
            this.setPayBtnEnable(true);
        }
        // Only HealthPay gets the confirm label; any other channel, or none, gets the pay-now
        // label.
        if (payChannel != null && payChannel == PayChannel.HealthPay) {
            regNumPayBtnPay.setButtonText(this.getString(R.string.wellebex_reg_num_pay_sure_hint));
        } else {
            regNumPayBtnPay.setButtonText(this.getString(R.string.wellebex_reg_num_pay_now_hint));
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        // Cleared before setPayBtnEnable(true), because otherwise that call would keep the button
        // disabled.
        isPaying = false;
        this.setPayBtnEnable(true);
        if (isSuccess) {
            if (payResultData != null) {
                // The refresh event is posted before the success page opens, so subscribers can
                // reload their reservation data.
                EventBus.getDefault().post(new ReservationNumRefreshEvent());

                BaseJSONObject datas = new BaseJSONObject();
                // These keys match the extras ReservationNumPaySuccessActivity reads in
                // getIntentData.
                datas.put("regId", oprId);
                datas.put("patientId", patId);
                datas.put("regFee", regFee);
                datas.put("orderId", String.valueOf(payResultData.getOrderId()));
                datas.put("channel", payResultData.getPayChannelName());
                datas.put("payTime", payResultData.getTradeTime());

                openNewActivity(ReservationNumActionContants.ACTION_RESERVATION_NUM_PAY_SUCCESS_V1.val(), datas);

                // The pay page is closed so that Back does not return to an order that is already
                // paid.
                finish();
            }
        } else {
            // On failure only a message from the result is shown, and a success with null data
            // does nothing beyond re-enabling the button.
            if (payResultData != null) {
                ToastUtil.showCustomToast(ReservationNumPayActivity.this, payResultData.getMsg());
            }
        }
    }

    @Override
    protected void dialogCancelEvent(Context ctx) {
        // Cancelling the dialog re-enables the button only when a channel is chosen, and never
        // while isPaying is true.
        if (!regNumPayBtnPay.isEnabled() && hasSelectChannel) {
            setPayBtnEnable(true);
        }

        super.dialogCancelEvent(ctx);
    }

    /**
     * 根据支付渠道加载结果，设置有关的视图状态
     */
    private void setAboutViewStatus(boolean isVisable) {
        // The notice needs both saved content and a loaded channel list; the fee and pay area
        // follow the flag alone.
        wellebexNoticeView.setVisibility(hasNotice && isVisable ? View.VISIBLE : View.GONE);
        regNumPayRlBottom.setVisibility(isVisable ? View.VISIBLE : View.GONE);
        regNumPayFeeContainer.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    private void setPayBtnEnable(boolean enableSetting) {
        // An ongoing payment overrides every request to enable the button.
        if (isPaying) {
            regNumPayBtnPay.setEnabled(false);
        } else {
            regNumPayBtnPay.setEnabled(enableSetting);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logout closes the page, so no payment continues under a signed-out user.
        this.finish();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
