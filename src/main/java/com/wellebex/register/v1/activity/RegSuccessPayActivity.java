/*
 * Shows the fee breakdown of a registration waiting for payment and runs a payment countdown. The
 * payment itself happens in a fragment that is loaded by reflection. After the intent extras are
 * read and checked, the fee rows are filled, the timer starts and the fragment is added. The pay
 * button passes a PayTaskInfo to the fragment through IPayOperationListener. The fragment reports
 * back through the channel and result callbacks, which show or hide the bottom bar, notice and fee
 * views and move on to a success page. countDown is shared: the timer rewrites it, and the button
 * refuses to pay once it is zero, while isPaying keeps the button disabled during a running task.
 */
package com.wellebex.register.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

/**
 * 挂号结果
 *
 */
public class RegSuccessPayActivity extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener,IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View regPayRlBottom;
    @InjectView
    private CustomNoticeView wellebexNoticeView;

    /**
     * Wraps the detail rows; it is hidden at the end of initViewData when every row checked there
     * is hidden.
     */
    @InjectView
    private View regCostContainer;

    @InjectView
    private View regFeeContainer;
    @InjectView
    private TextView regTvFee;
    @InjectView
    private LinearLayout regLLHealTcbxFee;
    @InjectView
    private TextView regTvHealTcbxFee;
    @InjectView
    private LinearLayout regLLHealGzzfFee;
    @InjectView
    private TextView regTvHealGzzfFee;
    @InjectView
    private View regLLHealCost;
    @InjectView
    private TextView regTvHealCost;
    @InjectView
    private View regLLPrimeCost;
    @InjectView
    private TextView regTvPrimeCost;
    @InjectView
    private View regLLBenefit;
    @InjectView
    private TextView regTvBenefit;
    @InjectView
    private View regLLFouCost;
    @InjectView
    private TextView regTvFouCost;
    @InjectView
    private View regLLOtherFee;
    @InjectView
    private TextView regTvOtherFeeTxt;
    @InjectView
    private TextView regTvOtherFee;
    @InjectView
    private View regLLPlatformCost;
    @InjectView
    private TextView regTvPlatformCost;

    @InjectView
    private TextView regTvPayCountDown;
    @InjectView
    private RoundCornerButton regBtnPay;

    private long patId;
    private long pcId;
    private String pcName;
    private String pcNum;
    private long regId;
    /**
     * Boxed, but getInitData fills it through autoboxing from getDoubleExtra with a default of 0,
     * so the zero checks in initViewData unbox a non-null value.
     */
    private Double healTcbxFee;
    private Double healGzzfFee;
    /**
     * Remaining payment time in seconds. It is read from the intent, lowered on each timer tick
     * and set to 0 when the timer finishes; Long.MAX_VALUE means no time limit.
     */
    private long countDown;
    private RegPayCountTimer payCountTimer;
    /**
     * Records whether the notice view became visible after setContent, so it can be restored after
     * setAboutViewStatus(false) has hidden it.
     */
    private boolean hasNotice = false;
    private String healCost;
    private String primeCost;
    private String feeCost;
    private String platformCost;
    private String patName;
    private double regActualCost;
    private double otherFee;
    private String otherFeeText;
    private String hosDiscount;

    private IPayOperationListener payOperationListener;
    /**
     * Read from the "regDetailPayConfirm" extra; when false, both the home button and back leave
     * without the confirmation dialog.
     */
    private boolean shouldBackConfirm = true;
    /**
     * True once the fragment reports a non-null channel; onPause and dialogCancelEvent re-enable
     * the button only in that case.
     */
    private boolean hasSelectChannel = false;
    /**
     * While true, setPayBtnEnable ignores its argument and keeps the button disabled; it is
     * cleared on a pay result, a parse failure or a cancelled dialog.
     */
    private boolean isPaying=false;

    private int regType = -1;//挂号类型，1为预约挂号

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_success_pay_v1;
    }

    @Override
    protected void initLayout() {
        // Confirm is set first because shouldBackConfirm is only known after getInitData; the mode
        // is switched to Click below when confirmation is turned off.
        setBackAwayMode(BackAwayContants.Confirm);
        setToolBar(wellebexToolBar);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_home);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbarHomeBtn) {
                    if (shouldBackConfirm) {
                        showConfirmDialog(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                openHomeActivity();
                            }
                        });
                    } else {
                        openHomeActivity();
                    }
                }
                // Returns false, so the click is not reported as consumed.
                return false;
            }
        });

        // Paired with unRegister in onDestroy; while registered, a logout finishes this screen.
        WellebexUserManager.getInstance().register(this);

        initWholeView();
        // getInitData must run before initViewData and loadPayFragment, because both read the
        // fields it fills.
        if (getInitData()) {
            if (!shouldBackConfirm) {
                setBackAwayMode(BackAwayContants.Click);
            }
            initViewData();
            loadPayFragment();
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * Back shows the same dialog as the home button, but a positive answer only finishes this
     * activity instead of opening the home activity.
     */
    @Override
    protected void backConfirmEvent() {
        showConfirmDialog(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                finish();
            }
        });
    }

    /**
     * 离开支付页面前的确认对话框
     */
    private void showConfirmDialog(MaterialDialog.ButtonCallback buttonCallBack) {
        // The callback passed in decides what the positive button does; cancel only closes the
        // dialog.
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT).title(R.string.wellebex_reg_pay_back_title)
                .content(R.string.wellebex_reg_pay_back_toast).positiveText(android.R.string.yes)
                .negativeText(android.R.string.cancel).positiveColor(getResources().getColor(R.color.wellebex_reg_confirm_back_positive_color))
                .negativeColor(getResources().getColor(R.color.wellebex_reg_confirm_back_negative_color)).callback(buttonCallBack)
                .show();
    }

    @Override
    public void onUserLogin() {
    }

    /**
     * Logging out finishes the payment screen, since the order belongs to the logged-in user.
     */
    @Override
    public void onUserLogout() {
        finish();
    }

    /**
     * Missing extras default to 0, so without "regDetailId" or "regDetailCount" this returns false
     * and initLayout shows the empty view. For example, regDetailId=12 with no count gives
     * countDown 0, so it returns false.
     */
    private boolean getInitData() {
        boolean initTag = true;
        Intent intent = getIntent();
        if (null != intent) {
            patId = intent.getLongExtra("patientId", 0);
            pcId = intent.getLongExtra("patientCardId", 0);
            patName = intent.getStringExtra("patientName");
            pcName = intent.getStringExtra("patientCardName");
            pcNum = intent.getStringExtra("patientCardNum");
            regId = intent.getLongExtra("regDetailId", 0);
            countDown = intent.getLongExtra("regDetailCount", 0);
            regType = intent.getIntExtra("appointmentDayType", -1);
            shouldBackConfirm = intent.getBooleanExtra("regDetailPayConfirm", true);
            regActualCost = intent.getDoubleExtra("regDetailActualCost", 0);
            feeCost = intent.getStringExtra("regDetailFeeCost");
            platformCost = intent.getStringExtra("regDetailPlatformCost");
            healCost = intent.getStringExtra("regDetailHealCost");
            primeCost = intent.getStringExtra("primeCost");
            hosDiscount = intent.getStringExtra("hosDiscount");
            otherFeeText = intent.getStringExtra("otherFeeText");
            otherFee = intent.getDoubleExtra("otherFee", 0.0);
            healTcbxFee = intent.getDoubleExtra("healTcbxFee", 0);
            healGzzfFee = intent.getDoubleExtra("healGzzfFee", 0);
        }
        //缺少参数
        if (regId == 0 || countDown == 0) {
            initTag = false;
        }
        return initTag;
    }

    private void initViewData() {
        //倒计时为最大长度或者不大于零时，不启动倒计时
        if (countDown != Long.MAX_VALUE && countDown > 0) {
            payCountTimer = new RegPayCountTimer(countDown * 1000, 1000);
            payCountTimer.start();
        }
        // The countdown text and fee container stay hidden until onPayChannelSuccess reveals them.
        regTvPayCountDown.setVisibility(View.GONE);
        regFeeContainer.setVisibility(View.GONE);
        // Picks the notice key by registration type: 1 selects the pre-payment reminder for
        // appointments, and any other value selects the one for same-day registration.
        wellebexNoticeView.setContent("register", "3", (regType == 1 ? "reminderBeforePay" : "reminderRegNowBeforePay"));
        hasNotice = (wellebexNoticeView.getVisibility() == View.VISIBLE);
        setAboutViewStatus(false);

        // Formats with exactly two decimals in the default locale, for example 12.5 becomes
        // "12.50", with the locale's grouping for larger sums.
        NumberFormat nbf = NumberFormat.getNumberInstance();
        nbf.setMaximumFractionDigits(2);
        nbf.setMinimumFractionDigits(2);
        try {
            regTvFee.setText("\uffe5" + nbf.format(regActualCost));
        } catch (Exception ex) {
            regTvFee.setText("");
        }
        // Each block below uses exceptions to control flow: a missing or zero value throws on
        // purpose, and the catch hides the row. A string that Double.valueOf cannot parse hides
        // the row the same way.
        try {// 医保统筹基金
            if (healTcbxFee == 0) {
                throw new NullPointerException();
            }

            regTvHealTcbxFee.setText("-\uffe5" + nbf.format(healTcbxFee));
            regLLHealTcbxFee.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            regLLHealTcbxFee.setVisibility(View.GONE);
        }

        try {
            if (healGzzfFee == 0) {
                throw new NullPointerException();
            }
            regTvHealGzzfFee.setText("-\uffe5" + nbf.format(healGzzfFee));
            regLLHealGzzfFee.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            regLLHealGzzfFee.setVisibility(View.GONE);
        }

        // The single health-account row is used only when both fund amounts are zero and healCost
        // is non-empty. A whitespace-only healCost passes isEmpty but fails to parse, so the row
        // is hidden.
        try {// 医保账户
            if (0 != healTcbxFee || 0 != healGzzfFee || Handler_String.isEmpty(healCost)) {
                throw new NullPointerException();
            }
            Double healthFeeD = Double.valueOf(healCost);
            regTvHealCost.setText("-\uffe5" + nbf.format(healthFeeD));
            regLLHealCost.setVisibility(View.VISIBLE);

            regLLHealTcbxFee.setVisibility(View.GONE);
            regLLHealGzzfFee.setVisibility(View.GONE);
        } catch (Exception e) {
            regLLHealCost.setVisibility(View.GONE);
        }

        // Set when the original-cost and discount rows are shown; it then suppresses the
        // service-fee row below.
        boolean havePrimeCost = false;
        try {// 挂号费及优惠
            // Both strings are needed. For example, primeCost "50" and hosDiscount "5" give
            // "¥50.00" and "-¥5.00"; if either is blank, both rows are hidden.
            if (Handler_String.isBlank(hosDiscount) || Handler_String.isBlank(primeCost)) {
                throw new NullPointerException();
            } else {
                double primeCostNum = Double.valueOf(primeCost);
                double hosDiscountNum = Double.valueOf(hosDiscount);
                regTvPrimeCost.setText("\uffe5" + nbf.format(primeCostNum));
                regTvBenefit.setText("-\uffe5" + nbf.format(hosDiscountNum));

                regLLPrimeCost.setVisibility(View.VISIBLE);
                regLLBenefit.setVisibility(View.VISIBLE);
                havePrimeCost = true;
            }
        } catch (Exception e) {
            regLLPrimeCost.setVisibility(View.GONE);
            regLLBenefit.setVisibility(View.GONE);
        }

        try {// 医事服务费
            if (Handler_String.isBlank(feeCost) || havePrimeCost) {
                throw new NullPointerException();
            }
            double feeCostNum = Double.valueOf(feeCost);
            regTvFouCost.setText("\uffe5" + nbf.format(feeCostNum));
            regLLFouCost.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            regLLFouCost.setVisibility(View.GONE);
        }

        try {// 平台服务费
            if (Handler_String.isBlank(platformCost)) {
                throw new NullPointerException();
            }

            double platformCostNum = Double.valueOf(platformCost);
            regTvPlatformCost.setText("\uffe5" + nbf.format(platformCostNum));

            regLLPlatformCost.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            regLLPlatformCost.setVisibility(View.GONE);
        }


        //其他费用
        if (!Handler_String.isBlank(otherFeeText)) {
            regLLOtherFee.setVisibility(View.VISIBLE);

            regTvOtherFeeTxt.setText(otherFeeText + "：");

            if (otherFee < 0) {
                regTvOtherFee.setText("-\uffe5" + (0 - otherFee));
            } else {
                regTvOtherFee.setText("\uffe5" + otherFee);
            }
        } else {
            regLLOtherFee.setVisibility(View.GONE);
        }


        if (regLLHealCost.getVisibility() == View.GONE && regLLPrimeCost.getVisibility() == View.GONE && regLLPlatformCost.getVisibility() == View.GONE && regLLBenefit.getVisibility() == View.GONE && regLLOtherFee.getVisibility() == View.GONE) {
            regCostContainer.setVisibility(View.GONE);
        } else {
            regCostContainer.setVisibility(View.VISIBLE);
        }

        regBtnPay.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Once the timer has finished, countDown is 0 and a toast is shown instead of
                // paying. With no fragment listener, the click does nothing.
                if (countDown > 0) {
                    if (payOperationListener != null) {
                        // The button is disabled before isPaying is set; from then on, later
                        // setPayBtnEnable(true) calls keep it disabled until isPaying is cleared.
                        setPayBtnEnable(false);
                        isPaying=true;
                        PayTaskInfo payTaskInfo = new PayTaskInfo();
                        payTaskInfo.setCountDown(countDown);
                        //自费金额为零且医保有费用时，使用医保账户支付
                        if (regActualCost <= 0 && healCost!=null) {
                            try {
                                double healCostNum = Double.valueOf(healCost);
                                if (healCostNum > 0) {
                                    payTaskInfo.setPayChannel(PayChannel.HealthPay);
                                }
                            } catch (Exception ex) {
                                isPaying = false;
                                setPayBtnEnable(true);
                                return;
                            }
                        }
                        payOperationListener.startPayTask(payTaskInfo);
                    }
                } else {
                    ToastUtil.showCustomToast(RegSuccessPayActivity.this, R.string.wellebex_reg_pay_unAble_notice_hint);
                }
            }
        });
    }

    /**
     * The notice appears only when both a notice exists and show is true; the bottom bar and fee
     * container simply follow show.
     */
    private void setAboutViewStatus(boolean show) {
        wellebexNoticeView.setVisibility(hasNotice && show ? View.VISIBLE : View.GONE);
        regPayRlBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        regFeeContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * The fragment class name comes from a string resource and is created with newInstance, so it
     * needs a public no-argument constructor. A failed lookup, cast or parse is logged and no
     * fragment is added. If the fragment does not implement IPayOperationListener,
     * payOperationListener stays null.
     */
    private void loadPayFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String fragmentClass = getString(R.string.wellebex_reg_pay_fragment);
            if (null == fragmentManager) {
                fragmentManager = getSupportFragmentManager();
            }
            WellebexBaseFragment payFragment = (WellebexBaseFragment) Class.forName(fragmentClass).newInstance();
            if (payFragment instanceof IPayOperationListener) {
                payOperationListener = (IPayOperationListener) payFragment;
            }
            Bundle param = new Bundle();
            param.putInt("payBizType", PayBizType.Register.getCode());
            param.putInt("resourceType", PayResourceType.SingleHos.getCode());
            param.putLong("payBizId", regId);
            // The host id string is parsed to a long; a non-numeric value throws and is logged by
            // the catch below.
            param.putLong("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
            param.putLong("patientId", patId);
            param.putString("patientName",patName);
            param.putLong("patientCardId", pcId);
            param.putString("patientCardName", pcName);
            param.putString("patientCardNum", pcNum);
            param.putDouble("totalFee", regActualCost);
            // Only the value "1" adds hasMedCardChannel=false; any other value, or null, leaves
            // the key absent.
            String bindCardMode = DynamicConfigUtil.getSysConfig("patient",
                    "2", "isBindPatientCard");
            if (bindCardMode != null) {
                if ("1".equals(bindCardMode)) {
                    param.putBoolean("hasMedCardChannel", false);
                }
            }
            payFragment.setArguments(param);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (payFragment.isAdded()) {
                fragmentTransaction.show(payFragment);
            } else {
                fragmentTransaction.add(R.id.regPayFlFragment, payFragment);
            }
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /*
    * 倒计时
    */
    private class RegPayCountTimer extends CountDownTimer {
        /**
         * Takes the duration and interval in milliseconds; initViewData passes countDown * 1000
         * and 1000.
         */
        public RegPayCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Zeroing countDown makes the pay button show the "unable to pay" toast from now on.
            countDown = 0;
            regTvPayCountDown.setText(RegSuccessPayActivity.this.getString(R.string.wellebex_reg_pay_unAble_notice_hint));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the partial second, for example 59999 ms becomes 59.
            countDown = millisUntilFinished / 1000;
            String leftTimeStr = convertCountDown(countDown);
            regTvPayCountDown.setText(RegSuccessPayActivity.this.getString(R.string.wellebex_reg_pay_notice_hint, leftTimeStr));
        }
    }

    /**
     * Formats seconds as hh:mm:ss when an hour or more remains, otherwise as minutes and seconds
     * with Chinese units. For example, 3725 gives 1 h, 2 min, 5 s, so "01:02:05", and 125 gives
     * "02分05秒".
     */
    private String convertCountDown(long timeSecond) {
        StringBuilder countDownSB = new StringBuilder();
        long hour = timeSecond / 3600;
        long minute = (timeSecond - hour * 3600) / 60;
        long second = (timeSecond - hour * 3600) % 60;
        if (hour > 0) {
            countDownSB.append(unitFormat(hour)).append(":");
            countDownSB.append(unitFormat(minute)).append(":");
            countDownSB.append(unitFormat(second));
        } else {
            countDownSB.append(unitFormat(minute)).append("分");
            countDownSB.append(unitFormat(second)).append("秒");
        }


        return countDownSB.toString().trim();
    }

    /**
     * Pads values 0 to 9 to two digits, such as 7 to "07"; negative values and values of 10 or
     * more are returned unchanged.
     */
    private String unitFormat(long i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * Re-enables the button when leaving the screen with no progress dialog shown, a channel
     * selected and the button disabled. While isPaying is set, setPayBtnEnable still keeps it
     * disabled.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isProgressDialogShow() && !regBtnPay.isEnabled() && hasSelectChannel) {
            setPayBtnEnable(true);
        }
    }

    /**
     * isPaying is cleared first so the following setPayBtnEnable(true) can take effect.
     */
    @Override
    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        isPaying=false;
        setPayBtnEnable(true);
        if (isSuccess) {
            // 医保账户支付成功且仍有自费金额，跳转挂号成功页面
            if (payResultData.getPayChannel() != null && payResultData.getPayChannel() == PayChannel.HealthPay && regActualCost > 0) {
                // The registration-success page gets only the registration id and type, unlike the
                // pay-success page.
                EventBus.getDefault().post(new MyRegUpdateEvent());
                BaseJSONObject param = new BaseJSONObject();
                param.put("regDetailId", regId);
                param.put("appointmentDayType", regType);
                openNewActivity(RegisterActionContants.ACTION_REGISTER_REGSUCCESS_V1.val(), param);
                finish();
            } else {
                turnToPaySucActivity(payResultData);
            }
        } else if (payResultData != null) {
            // A failure with null result data shows nothing.
            ToastUtil.showCustomToast(RegSuccessPayActivity.this, payResultData.getMsg());
        }
    }

    /**
     * 跳转到支付成功页面
     */
    private void turnToPaySucActivity(PayResultData payResultData) {
        // When the data is null, nothing is posted and this screen stays open.
        if (payResultData != null) {

            // 刷新订单列表
            EventBus.getDefault().post(new MyRegUpdateEvent());

            BaseJSONObject param = new BaseJSONObject();//支付成功，组装支付信息
            param.put("regDetailId", regId);
            // The order id is passed as a string.
            param.put("regDetailOrderId", String.valueOf(payResultData.getOrderId()));
            param.put("regDetailPayType", PayBizType.Register.getCode());
            param.put("regDetailPayChannelName", payResultData.getPayChannelName());
            param.put("regDetailPayTime", payResultData.getTradeTime());
            param.put("appointmentDayType", regType);
            param.put("patientCardId", pcId);
            param.put("regDetailCost", regActualCost);
            param.put("regDetailPlatformCost", platformCost);
            param.put("regDetailFeeCost", feeCost);
            param.put("regDetailHealCost", healCost);
            param.put("primeCost", primeCost);
            param.put("hosDiscount", hosDiscount);
            param.put("otherFeeText", otherFeeText);
            param.put("otherFee", otherFee);
            // The fee extras received in getInitData are passed on, so the success page can
            // rebuild the same breakdown.
            param.put("healTcbxFee", healTcbxFee);
            param.put("healGzzfFee", healGzzfFee);

            openNewActivity(RegisterActionContants.ACTION_REGISTER_PAYSUCCESS_V1.val(), param);
            finish();
        }
    }


    /**
     * Channel success reveals the notice, bottom bar, fee container and countdown text; failure
     * hides them again.
     */
    @Override
    public void onPayChannelSuccess() {
        setAboutViewStatus(true);
        regTvPayCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPayChannelFail() {
        setAboutViewStatus(false);
        regTvPayCountDown.setVisibility(View.GONE);
    }

    @Override
    public void onPayChannelSelected(PayChannel payChannel, double tradeFee) {
        // A null channel disables the button, and a non-null one enables it unless a payment is
        // running.
        hasSelectChannel = (payChannel == null ? false : true);
        if (payChannel == null) {
            setPayBtnEnable(false);
        } else {
            setPayBtnEnable(true);
        }
        //切换到“医保账户”支付样式
        if (payChannel != null && payChannel == PayChannel.HealthPay) {
            regBtnPay.setButtonText(getString(R.string.wellebex_reg_pay_sure_hint));
        } else {
            regBtnPay.setButtonText(getString(R.string.wellebex_reg_pay_now_hint));
        }
    }

    /**
     * Cancelling a dialog while the button is disabled and a channel is selected clears isPaying
     * before enabling. Unlike onPause, this frees the button even during a running task.
     */
    @Override
    protected void dialogCancelEvent(Context context) {
        if(!regBtnPay.isEnabled()&&hasSelectChannel){
            isPaying=false;
            setPayBtnEnable(true);
        }

        super.dialogCancelEvent(context);
    }

    /**
     * All enable and disable requests pass through here, so isPaying always wins over the
     * argument.
     */
    private void setPayBtnEnable(boolean enable){
        if(isPaying){
            regBtnPay.setEnabled(false);
        }else{
            regBtnPay.setEnabled(enable);
        }
    }

    /**
     * Cancelling the timer stops later ticks from writing to the views of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        if (payCountTimer != null) {
            payCountTimer.cancel();
        }
        super.onDestroy();
    }

}
