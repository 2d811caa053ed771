/*
 * Confirmation screen after a registration has been made, driven by the regDetailId and
 * appointmentDayType intent extras. When the id is present, it sets the title text and a notice
 * chosen by registration type. It also wires one button to the registration detail page and one to
 * the home screen. The id survives instance-state saves. The activity is registered with the user
 * manager and closes when the user logs out.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 预约成功Activity
 */
public class RegSuccessActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar           wellebexToolBar;

    @InjectView
    private CustomNoticeView  wellebexNoticeView;

    @InjectView
    private TextView          regTvTitle;

    @InjectView
    private RoundCornerButton regBtnRegDetail;

    @InjectView
    private RoundCornerButton regBtnHome;

    private long              regId;

    private int               regType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_success_v1;
    }

    @Override
    protected void initLayout() {
        // 设置返回模式为最小化
        setBackAwayMode(BackAwayContants.Minimize);
        // 设置标题栏
        setToolBar(wellebexToolBar);
        // 设置返回模式为确认
        setBackAwayMode(BackAwayContants.Confirm);

        // 注册事件
        WellebexUserManager.getInstance().register(RegSuccessActivity.this);

        // Title, notice and button actions are set up only when a non-zero regDetailId arrived;
        // otherwise the buttons have no click handlers.
        if (getInitData()) {
            setTitle(R.string.wellebex_register_result_name);
            // 顶部文字
            regTvTitle.setText(R.string.wellebex_reg_success_today_title_label);

            // 通知信息
            wellebexNoticeView.setContent(
                    "register",
                    "3",
                    regType == 1 ? "reminderRegNoPaySuccess" : "reminderRegNowNoPaySuccess"
            );

            regBtnRegDetail.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // ActivityManager.only is called with the names of the my-registrations list
                    // and registration home activities before the detail page is opened.
                    ActivityManager.getActivityManager().only(getString(R.string.wellebex_reg_my_list_activity), getString(R.string.wellebex_reg_home_activity));
                    BaseJSONObject param = new BaseJSONObject();
                    // The detail page gets the registration id under the same key this screen
                    // received it with.
                    param.put("regDetailId", regId);
                    openNewActivity(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val(), param);
                }
            });
            regBtnHome.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    openHomeActivity();
                }
            });
        }
    }

    @Override
    protected void backConfirmEvent() {
    }

    /**
     * @description 初始化数据
     * @return 是否有数据
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // 预约ID
            regId = intent.getLongExtra("regDetailId", 0);
            // A missing appointmentDayType extra leaves regType at -1, which selects the same-day
            // notice key.
            regType = intent.getIntExtra("appointmentDayType",-1);

            // Because 0 is the default for a missing extra, an id of 0 is treated as no data.
            if (regId != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores only regId from the key written in onSaveInstanceState; regType is not saved
        // there and is read from the intent in getInitData.
        regId = savedInstanceState.getLong("regDetailId", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id before the base class saves its own state.
        outState.putLong("regDetailId", regId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logout closes this screen.
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(RegSuccessActivity.this);
        super.onDestroy();
    }

}
