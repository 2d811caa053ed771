/*
 * Shows one booking's patient, doctor, department and time, plus the fee for a paid booking, and
 * cancels the booking when the button is pressed. All values come from intent extras. hasPayed
 * decides the title, the button text, whether the fee row shows, and the success toast. cancelReg
 * sends regId; on success it posts MyRegUpdateEvent so listening pages reload, then closes this
 * page. On failure it only closes the progress dialog, leaving the page open for another try.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.register.v1.view.CustomRegInfoView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 取消预约 / 退号：显示 OrderStatusConfig.cancelOrder 交来的挂号信息，确认后取消（已支付的为退号，费用退回），
 * 并通知我的挂号和挂号详情刷新
 */
public class RegCancelActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar           wellebexToolBar;

    @InjectView
    private CustomRegInfoView regCancelTvPat;

    @InjectView
    private CustomRegInfoView regCancelTvDoc;

    @InjectView
    private CustomRegInfoView regCancelTvDept;

    @InjectView
    private CustomRegInfoView regCancelTvTime;

    @InjectView
    private CustomRegInfoView regCancelTvFee;

    @InjectView
    private RoundCornerButton regCancelBtnSubmit;

    /**
     * 0 when regDetailId is missing; it is sent as is.
     */
    private long              regId;

    private boolean           hasPayed;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_cancel_v1;
    }

    @Override
    protected void initLayout() {
        Intent intent = getIntent();
        regId = intent.getLongExtra("regDetailId", 0);
        hasPayed = intent.getBooleanExtra("regDetailPayed", false);
        // The title set here is read back with getTitle for the button text, so it must be set
        // before the button is.
        setTitle(hasPayed ? R.string.wellebex_reg_detail_out_reg_btn : R.string.wellebex_reg_detail_cancel_reg_btn);
        setToolBar(wellebexToolBar);

        regCancelTvPat.setContentText(intent.getStringExtra("patientName"));
        String docTitle = intent.getStringExtra("docTitle");
        String docName = intent.getStringExtra("docName");
        // Two spaces join name and title; a blank title shows the name only.
        regCancelTvDoc.setContentText(Handler_String.isBlank(docTitle) ? docName : docName + "  " + docTitle);
        regCancelTvDept.setContentText(intent.getStringExtra("sectionName"));
        regCancelTvTime.setContentText(intent.getStringExtra("regDetailTime"));
        // Only a paid booking has a fee to give back.
        regCancelTvFee.setContentText(String.format("￥%.2f", intent.getDoubleExtra("regDetailCost", 0)));
        regCancelTvFee.setVisibility(hasPayed ? View.VISIBLE : View.GONE);

        regCancelBtnSubmit.setText(getTitle());
        regCancelBtnSubmit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                cancelReg();
            }
        });
    }

    /**
     * 取消挂号
     */
    private void cancelReg() {
        showProgressDialog(this);
        RegisterRequestManager.cancelRegRes(this, regId, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String resultKey) {
                cancelProgressDialog();
                // The toast follows the same paid or unpaid split as the title.
                ToastUtil.showCustomToast(getApplicationContext(), hasPayed ? R.string.wellebex_reg_out_suc_hint : R.string.wellebex_reg_cancel_suc_hint);
                // 通知挂号列表、详情刷新
                EventBus.getDefault().post(new MyRegUpdateEvent());
                finish();
            }

            @Override
            public void onFail(String error, String msg) {
                // Nothing else happens on failure; the page stays open so the user can press
                // again.
                cancelProgressDialog();
            }
        });
    }
}
