/*
 * Shows a payment receipt from the extras that SelfpayPayActivity sends after a successful
 * payment: order number, pay type, channel, time and the amount paid. When a total is present, the
 * amount is followed by a smaller grey breakdown in brackets. It lists the total and each
 * deduction supplied, with -1 meaning absent, as on the pay screen. Buttons lead home or to the
 * order detail, and the screen closes on logout.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;

/**
 * @Purpose: 自助机缴费成功页面
 */

public class SelfpayPaySuccessActivity extends WellebexBaseActivity implements IUserStatusListener {
    //=====UI=====
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomNoticeView wellebexNoticeView;

    @InjectView
    private View selfpayTypeLayout;
    @InjectView
    private TextView selfpayTvPayOrder;
    @InjectView
    private TextView selfpayTvPayType;
    @InjectView
    private TextView selfpayTvPayStyle;
    @InjectView
    private TextView selfpayTvPayFee;
    @InjectView
    private TextView selfpayTvPayTime;
    @InjectView
    private View selfpayBtnHome;
    @InjectView
    private View selfpayBtnDetail;

    private double selfCost;
    private double totalCost;
    private double medCost;
    private String preSettlementType;
    private double preSettlementCost;
    private double healTcbxFee;
    private double healGzzfFee;
    private String payType;
    private String payChannel;
    private String payTime;
    private long orderId;
    private long patId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_pay_success_v1;
    }

    @Override
    protected void initLayout() {
        setBackAwayMode(BackAwayContants.Minimize);
        setToolBar(wellebexToolBar);
        setBackAwayMode(BackAwayContants.Confirm);

        WellebexUserManager.getInstance().register(this);
        getBundleData();
        initViewData();
    }

    /**
     * Left empty, so the base class's confirm hook does nothing on this screen.
     */
    @Override
    protected void backConfirmEvent() {
        //NO NEED TO ADD CODE
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // selfpayCost, orderNo and patientId default to 0. The other money fields default to
            // -1, meaning not supplied.
            selfCost = intent.getDoubleExtra("selfpayCost", 0);
            totalCost = intent.getDoubleExtra("selfpayTotalCost", -1);
            medCost = intent.getDoubleExtra("selfpayMedCost", -1);
            preSettlementType = intent.getStringExtra("preSettlementType");
            preSettlementCost = intent.getDoubleExtra("preSettlementCost", -1);
            payType = intent.getStringExtra("payType");
            payChannel = intent.getStringExtra("payChannel");
            payTime = intent.getStringExtra("payTime");
            orderId = intent.getLongExtra("orderNo", 0);
            patId = intent.getLongExtra("patientId", 0);
            //医保
            healTcbxFee = intent.getDoubleExtra("healTcbxFee", -1);
            healGzzfFee = intent.getDoubleExtra("healGzzfFee", -1);
        }
    }

    private void initViewData() {

        wellebexNoticeView.setContent("payFee", "3", "reminderSelfPaySuccess");
        // A missing order number shows as the text 0.
        selfpayTvPayOrder.setText(String.valueOf(orderId));

        // An empty pay type hides the whole pay type row.
        if(Handler_String.isEmpty(payType)) {
            selfpayTypeLayout.setVisibility(View.GONE);
        } else {
            selfpayTvPayType.setText(payType);
        }

        String costStr = SelfpayUtils.getNumberFormat(2, selfCost);
        // An empty formatted amount clears the fee text.
        if (Handler_String.isEmpty(costStr)) {
            selfpayTvPayFee.setText("");
        } else {
            StringBuilder sb = new StringBuilder(getString(R.string.wellebex_selfpay_pay_money_label)).append(costStr);
            // The bracketed breakdown is built only when a total exists. Without one, only the
            // label and amount are shown.
            if (totalCost != -1) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
                ssb.append("(");

                if (totalCost != -1) {
                    ssb.append(getString(R.string.wellebex_selfpay_pay_total_cost_label)).append(" ¥").append(SelfpayUtils.getNumberFormat(2, totalCost)).append(" ");
                }

                // Each deduction is listed with a leading "-¥" only when its value is not -1.
                if (healTcbxFee != -1) {
                    ssb.append(getString(R.string.wellebex_selfpay_pay_med_tcbxcost_label)).append(" -¥").append(SelfpayUtils.getNumberFormat(2, healTcbxFee)).append(" ");
                }

                if (healGzzfFee != -1) {
                    ssb.append(getString(R.string.wellebex_selfpay_pay_med_gzzfcost_label)).append(" -¥").append(SelfpayUtils.getNumberFormat(2, healGzzfFee)).append(" ");
                }

                // The combined insurance amount appears only when neither split value is present,
                // the same rule the pay screen uses.
                if (medCost != -1 && healTcbxFee == -1 && healGzzfFee == -1) {
                    ssb.append(getString(R.string.wellebex_selfpay_pay_med_cost_label)).append(" -¥").append(SelfpayUtils.getNumberFormat(2, medCost)).append(" ");
                }

                // The pre-settlement part needs a non-blank type and a cost other than -1.
                if(!Handler_String.isBlank(preSettlementType) && -1 != preSettlementCost) {
                    ssb.append(preSettlementType).append(": -¥").append(SelfpayUtils.getNumberFormat(2, preSettlementCost));
                }

                ssb.append(")");
                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black));
                // The spans start where the main amount text ends, so only the bracketed part is
                // greyed and shrunk. For example, a 12-character main text puts both spans from 12
                // to the end.
                ssb.setSpan(textColorSpan, sb.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_wee_text));
                ssb.setSpan(textSizeSpan, sb.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                selfpayTvPayFee.setText(ssb);

            } else {
                // The plain label and amount, with no spans.
                selfpayTvPayFee.setText(sb.toString());
            }
        }

        selfpayTvPayTime.setText(payTime);
        selfpayTvPayStyle.setText(payChannel);

        selfpayBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeActivity();
            }
        });

        selfpayBtnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the patient and order ids, and this screen closes after
                // opening it.
                BaseJSONObject param = new BaseJSONObject();
                param.put("patientId", patId);
                param.put("orderNo", orderId);
                openNewActivity(SelfpayActionContants.ACTION_SELPAY_HISTROY_DETAIL_V1.val(), param);
                finish();
            }
        });
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the receipt.
        finish();
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
