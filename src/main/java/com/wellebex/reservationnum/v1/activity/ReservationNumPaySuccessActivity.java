/*
 * Shows the receipt after a reservation-number payment, filling in the order number, fee, trade
 * time and channel from the Intent extras that the pay page sends. When both ids are valid it sets
 * up a detail button and a home button; otherwise it switches to the empty view. It stays
 * registered with the user manager while it lives and finishes when the user logs out.
 */
package com.wellebex.reservationnum.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.text.NumberFormat;

/**
 * 预约号支付成功页面
 */
public class ReservationNumPaySuccessActivity extends WellebexBaseActivity implements IUserStatusListener {
    //region private fields
    @InjectView
    private Toolbar wellebexToolBar;//标题栏

    @InjectView
    private CustomNoticeView wellebexNoticeView;//流达公告
    @InjectView
    private TextView regNumTvPayOrder;//支付订单号
    @InjectView
    private TextView regNumTvPayType;//缴费类型
    @InjectView
    private TextView regNumTvPayFee;//交易金额
    @InjectView
    private TextView regNumTvPayTime;//交易时间
    @InjectView
    private TextView regNumTvPayStyle;//交易方式
    @InjectView
    private RoundCornerButton regNumPayBtnDetail;//查看详情按钮
    @InjectView
    private RoundCornerButton regNumBtnHome;//返回首页按钮

    private Long patId;//病人id
    private Long oprId;//预约id
    private Double regFee;//挂号费
    /**
     * This and the next two fields are null when the extra is missing; blank values are shown as
     * empty text.
     */
    private String orderId;//支付订单号
    private String tradeTime;//交易时间
    private String payChannelName;//支付渠道名称
    //endregion

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reservationnum_pay_success_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);

        initWholeView();

        // Both regId and patientId must be present, or the page shows only the empty view.
        if (getIntentData()) {

            wellebexNoticeView.setContent("opr", "3", "reminderOprPaySuccess");

            regNumTvPayOrder.setText(Handler_String.isBlank(orderId) ? "" : orderId);
            regNumTvPayType.setText(R.string.wellebex_reg_num_pay_succuss_type_reg_hint);
            try {
                // Formats the fee the same way as the pay page, for example 20 shows as "￥20.00"
                // with two fixed decimals.
                NumberFormat nbf = NumberFormat.getNumberInstance();
                nbf.setMaximumFractionDigits(2);
                nbf.setMinimumFractionDigits(2);
                regNumTvPayFee.setText(new StringBuffer("￥").append(nbf.format(regFee)).toString());
            } catch (Exception e) {
                regNumTvPayFee.setText("");
            }
            regNumTvPayTime.setText(Handler_String.isBlank(tradeTime) ? "" : tradeTime);
            regNumTvPayStyle.setText(Handler_String.isBlank(payChannelName) ? "" : payChannelName);
            //查看详情按钮
            regNumPayBtnDetail.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    BaseJSONObject datas = new BaseJSONObject();
                    datas.put("patientId", patId);
                    datas.put("regId", oprId);
                    // patId and oprId pick the record, and detailType is fixed at 2 for this entry
                    // point.
                    datas.put("detailType", 2);
                    openNewActivity(ReservationNumActionContants.ACTION_RESERVATION_NUM_DETAIL_V1.val(), datas);
                }
            });
            //返回首页
            regNumBtnHome.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    openHomeActivity();
                }
            });
        } else {
            // No buttons are set up in this branch, so the page offers no detail or home action.
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * 获取上一个界面传入的数据
     */
    public boolean getIntentData() {
        Intent dataIntent = this.getIntent();
        if (dataIntent != null) {
            patId = dataIntent.getLongExtra("patientId", -1L);
            oprId = dataIntent.getLongExtra("regId", -1L);
            regFee = dataIntent.getDoubleExtra("regFee", 0.00d);

            orderId = dataIntent.getStringExtra("orderId");
            payChannelName = dataIntent.getStringExtra("channel");
            tradeTime = dataIntent.getStringExtra("payTime");
        }

        // Unlike the pay page, patientId is checked here as well as regId.
        return -1L != oprId && -1L != patId;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logout closes the receipt along with the other pages registered with the user manager.
        this.finish();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
