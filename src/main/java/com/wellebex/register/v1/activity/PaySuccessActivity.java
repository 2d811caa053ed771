/*
 * Shows a payment confirmation for a registration. getInitData copies order, fee and payment
 * details from the launching Intent's extras into fields. Only if a nonzero regDetailId arrived
 * does initLayout fill the views, build a bracketed fee breakdown, and wire the buttons to the
 * registration detail or home screen. The activity registers as a user-status listener so a logout
 * closes it, and it unregisters in onDestroy.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.enums.PayBizType;

import java.text.NumberFormat;

public class PaySuccessActivity extends WellebexBaseActivity implements IUserStatusListener{

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView regTvPayOrder;
    @InjectView
    private TextView regTvPayFee;
    @InjectView
    private CustomNoticeView wellebexNoticeView;
    @InjectView
    private TextView regTvExtraFee;
    @InjectView
    private TextView regTvPayTime;
    @InjectView
    private TextView regTvPayType;
    @InjectView
    private TextView regTvPayStyle;
    @InjectView
    private View regPayBtnDetail;
    @InjectView
    private View regBtnHome;
    @InjectView
    private TextView regPaySucTvNotice;
    private long regId;
    private String orderId;
    private double regActualCost;
    private String feeCost;
    private String platformCost;
    private String healCost;
    private String primeCost;
    private String hosDiscount;
    private int payType;
    private String payChannelName;
    private String payTime;
    private String otherFeeText;
    private int regType = -1;
    private double healTcbxFee;
    private double healGzzfFee;
    private double otherFee;
    
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_success_v1;
    }

    @Override
    protected void initLayout() {
        setBackAwayMode(BackAwayContants.Minimize);
        setToolBar(wellebexToolBar);
        setBackAwayMode(BackAwayContants.Confirm);
        //注册用户监听
        WellebexUserManager.getInstance().register(this);

        // If the Intent is missing or has no regDetailId, none of the views are filled and neither
        // button gets a listener.
        if (getInitData()) {
            //查询预约挂号订单提示配置
            wellebexNoticeView.setContent("register", "3",
                    regType == 1 ? "reminderPaySuccess" : "reminderRegNowPaySuccess");

            regTvPayOrder.setText(orderId);
            // The pay-type label is set only when the code matches the register type; otherwise
            // the layout's own text stays.
            if (payType == PayBizType.Register.getCode()) {
                regTvPayType.setText(R.string.wellebex_reg_pay_succuss_type_reg_hint);
            }
            // The formatter always prints exactly two decimals in the default locale, so 12.5
            // becomes 12.50.
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            try {
                regTvPayFee.setText("￥" + nbf.format(regActualCost));
            } catch (Exception e) {
                regTvPayFee.setText("");
            }
            try {
                // If all five optional parts are blank, the throw jumps to the catch, which hides
                // the breakdown line. Any other failure has the same effect, such as a non-numeric
                // string passed to Double.valueOf, or a null feeCost when primeCost is blank.
                if (Handler_String.isBlank(platformCost)
                        && Handler_String.isBlank(healCost)
                        && Handler_String.isBlank(primeCost)
                        && Handler_String.isBlank(hosDiscount)
                        && Handler_String.isBlank(otherFeeText)) {
                    throw new NullPointerException();
                }
                StringBuilder sb = new StringBuilder("(");
                // The breakdown opens with the prime cost if it exists, otherwise with the order
                // fee. For example, primeCost "50" and platformCost "2" give "(label ¥50.00 label
                // ¥2.00)".
                if (!Handler_String.isBlank(primeCost))
                    sb.append(getString(R.string.wellebex_reg_detail_prime_cost_label)).
                            append(" \u00a5").
                            append(nbf.format(Double.valueOf(primeCost)));
                else
                    sb.append(getString(R.string.wellebex_reg_detail_order_fou_label)).
                            append(" \u00a5").
                            append(nbf.format(Double.valueOf(feeCost)));
                if (!Handler_String.isBlank(platformCost))
                    sb.append(" ").append(getString(R.string.wellebex_reg_detail_platform_cost_label)).
                            append(" \u00a5").
                            append(nbf.format(Double.valueOf(platformCost)));
                if (!Handler_String.isBlank(healCost)) {
                    // healCost only decides whether any insurance part is shown. If both split
                    // fees are 0, healCost itself is deducted. Otherwise the two splits are listed
                    // instead: with 20 and 10 the text becomes "label -¥20.00 label -¥10.00".
                    if (0.0 == healTcbxFee && 0.0 == healGzzfFee)
                        sb.append(" ").append(getString(R.string.wellebex_reg_detail_heal_cost_label)).
                                append(" -\u00a5").
                                append(nbf.format(Double.valueOf(healCost)));
                    else {
                        sb.append(" ").append(getString(R.string.wellebex_reg_detail_healtcbx_cost_label)).
                                append(" -\u00a5").
                                append(nbf.format(healTcbxFee));
                        sb.append(" ").append(getString(R.string.wellebex_reg_detail_healgezf_cost_label)).
                                append(" -\u00a5").
                                append(nbf.format(healGzzfFee));
                    }
                }
                if (!Handler_String.isBlank(hosDiscount))
                    sb.append(" ").append(getString(R.string.wellebex_reg_detail_hos_discount_label)).
                            append(" -\u00a5").
                            append(nbf.format(Double.valueOf(hosDiscount)));
                // The other fee skips the two-decimal formatter and prints the raw double, with
                // the minus sign placed before the currency sign: -5.5 gives "-￥5.5".
                if (!Handler_String.isBlank(otherFeeText)) {
                    sb.append(" ").append(otherFeeText);
                    sb.append(": ");
                    if (otherFee < 0)
                        sb.append("-￥" + (0 - otherFee));
                    else
                        sb.append("￥" + otherFee);
                }
                sb.append(")");
                regTvExtraFee.setText(sb.toString());
                regTvExtraFee.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                regTvExtraFee.setVisibility(View.GONE);
            }
            regTvPayTime.setText(payTime);
            regTvPayStyle.setText(payChannelName);
            // ActivityManager.only receives the names of the my-list and home activities. The
            // detail page is then opened with regId under regDetailId, the same key
            // MyRegListActivity uses.
            regPayBtnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭所有登入过的界面
                    ActivityManager.getActivityManager().
                            only(getString(R.string.wellebex_reg_my_list_activity),
                                    getString(R.string.wellebex_reg_home_activity));

                    BaseJSONObject param = new BaseJSONObject();
                    param.put("regDetailId", regId);
                    //打开挂号详情
                    openNewActivity(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val(), param);
                }
            });
            regBtnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转导航
                    openHomeActivity();
                }
            });
        }
    }

    @Override
    protected void backConfirmEvent() {

    }

    /**
     * Returns true only when an Intent exists and regDetailId is nonzero. Missing extras fall back
     * to null strings, 0 for amounts, and -1 for payType and regType.
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            regId = intent.getLongExtra("regDetailId", 0);
            orderId = intent.getStringExtra("regDetailOrderId");
            regActualCost = intent.getDoubleExtra("regDetailCost", 0);
            feeCost = intent.getStringExtra("regDetailFeeCost");
            platformCost = intent.getStringExtra("regDetailPlatformCost");
            healCost = intent.getStringExtra("regDetailHealCost");
            primeCost = intent.getStringExtra("primeCost");
            hosDiscount = intent.getStringExtra("hosDiscount");
            payType = intent.getIntExtra("regDetailPayType", -1);
            payChannelName = intent.getStringExtra("regDetailPayChannelName");
            payTime = intent.getStringExtra("regDetailPayTime");
            regType = intent.getIntExtra("appointmentDayType", -1);

            otherFeeText = intent.getStringExtra("otherFeeText");
            otherFee = intent.getDoubleExtra("otherFee", 0.0d);
            healTcbxFee = intent.getDoubleExtra("healTcbxFee", 0);
            healGzzfFee = intent.getDoubleExtra("healGzzfFee", 0);
            if (regId != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logout closes this screen, since the data it shows belongs to the user who has just
        // left.
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initLayout, so the user manager stops calling back into a
        // destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

}
