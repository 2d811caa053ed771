/*
 * Shows the registration notice page and lets the user start a regular or a same-day registration
 * once they tick the agreement box. The notice URL is fetched from the server, loaded into the web
 * view and stored in the local database. Both buttons share one listener. It sets registerType to
 * 1 for regular or 2 for same-day; same-day first asks the server whether it is available. The
 * listener then runs checkHosArea, which loads the hospital-area list once and keeps it in
 * hosAreaList. With more than one area it opens the area picker; otherwise it opens the department
 * list or the clinic-type page, passing registerType and an area id.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.netbus.v1.response.system.StaticHtmlRes;
import com.wellebex.register.v1.entity.db.AppointNoticeDB;
import com.wellebex.register.v1.web.RegWebChromeClient;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 挂号声明Activity
 */
public class RegNoticeActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar             wellebexToolBar;

    @InjectView
    private CustomWebView       regTvContent;

    @InjectView
    private View                regLLRegister;

    @InjectView
    private View                regBtnRegister;

    @InjectView
    private View                regLLToday;

    @InjectView
    private View                regBtnToday;

    @InjectView
    private CheckBox            regChkBox;

    // registerType = 1（挂普通号）， = 2（挂当日号）
    int                         registerType   = -1;

    // 保存当前的院区
    private ArrayList<HosAreaListRes> hosAreaList    = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_notice_v1;
    }

    @Override
    protected void initLayout() {
        // 设置标题栏
        setToolBar(wellebexToolBar);

        regTvContent.setUseFailView(true);
        // Header map for the web view; Cache-Control: no-cache asks HTTP caches to revalidate with
        // the server rather than reuse a stored notice page.
        HashMap<String, String> headMap = new HashMap<String, String>();
        headMap.put("Cache-Control", "no-cache");

        regTvContent.setHeader(headMap);
        // The chrome client is given this activity before it is attached to the web view.
        WellebexWebChromeClient regWebChromeClient = new RegWebChromeClient();
        regWebChromeClient.setActivity(RegNoticeActivity.this);
        regTvContent.setWebChromeClient(regWebChromeClient);

        // 初始化整个页面
        initWholeView(R.id.regTvContent);

        // 请求页面内容
        loadNoticeHttp(false);

        // Both button rows start visible. An appointmentDayType extra of 1 hides the same-day row
        // and 2 hides the regular row; a missing extra (0) or any other value keeps both.
        boolean isRegBtnShow = true;
        boolean isTodayBtnShow = true;
        Intent intent = getIntent();
        if (intent != null) {
            int regType = intent.getIntExtra("appointmentDayType", 0);
            if (regType == 1) {
                isTodayBtnShow = false;
            } else if (regType == 2) {
                isRegBtnShow = false;
            }
        }
        // Any exception from the config lookup is swallowed and the finally block still applies
        // visibility, so a config failure leaves the intent-based choice. A value of "1" also
        // hides the same-day row, so regType 2 with config "1" hides both rows.
        try {
            // 系统配置：模块名： register key: isRegisterNow，取值为 1 时隐藏 regLLToday
            String todayBtnConfig = DynamicConfigUtil.getSysConfig("register", "2", "isRegisterNow");
            if (todayBtnConfig != null && todayBtnConfig.equals("1")) {
                isTodayBtnShow = false;
            }
        } catch (Exception e) {

        } finally {
            regLLRegister.setVisibility(isRegBtnShow?View.VISIBLE:View.GONE);
            regLLToday.setVisibility(isTodayBtnShow?View.VISIBLE:View.GONE);
        }

        // One listener serves both buttons and tells them apart by view id.
        regBtnRegister.setOnClickListener(viewOnClickListener);
        regBtnToday.setOnClickListener(viewOnClickListener);
    }

    /**
     * 加载挂号声明
     */
    private void loadNoticeHttp(final boolean isBackground) {
        // 如果不是后台加载，显示进度动画
        if (!isBackground) {
            // A foreground load shows the progress animation; initLayout and the fail-view retry
            // both pass false.
            startProgress();
        }
        MainRequestManager.getHosStaticHtml(this, MainRequestManager.StaticHtmlType.Notice, new IHttpRequestListener<StaticHtmlRes>() {
            @Override
            public void onSuccess(StaticHtmlRes data, List<StaticHtmlRes> dataList, String resultKey) {
                // A successful response with null data takes the same path as a network failure.
                if (data != null) {
                    doSuccessEvent(data.getUrl(), isBackground);
                } else {
                    doFailEvent(isBackground);
                }
            }

            @Override
            public void onFail(String error, String msg) {
                doFailEvent(isBackground);
            }
        });
    }

    /**
     * 当成功时的方法
     */
    private void doSuccessEvent(String noticeUrl, boolean isBackground) {
        // A background load leaves the progress and view status untouched; only a foreground load
        // switches to the success view.
        if (!isBackground) {
            endProgress();
            setViewByStatus(SUCCESS_VIEW);
        }

        // With a null URL the success view is still shown, but nothing is loaded and nothing is
        // stored.
        if (noticeUrl != null) {
            regTvContent.loadUrl(noticeUrl);

            // 保存 url
            Ioc.getIoc().getDb().deleteAll(AppointNoticeDB.class);
            // The deleteAll just above removes earlier AppointNoticeDB rows, so only the latest
            // notice URL is kept.
            Ioc.getIoc().getDb().save(new AppointNoticeDB(noticeUrl));
        }
    }

    /**
     * 当失败时的方法
     */
    private void doFailEvent(boolean isBackground) {
        if (!isBackground) {
            endProgress();
            // Tapping the fail view retries the notice request as a foreground load.
            setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    loadNoticeHttp(false);
                }
            });
        }
    }

    /**
     * 检查院区
     */
    private void checkHosArea() {
        // hosAreaList stays null until a load succeeds, so a failed load is retried on the next
        // click, while a successful one, even an empty one, is reused.
        if (hosAreaList == null) {
            // 未查询过，查询一次
            loadHosAreaList();
        } else {
            selectHosArea();
        }
    }

    /**
     * 加载院区列表
     */
    private void loadHosAreaList() {
        // 加载院区列表
        showProgressDialog(RegNoticeActivity.this);
        HosRequestManager.getHosAreaListRes(RegNoticeActivity.this, new IHttpRequestListener<HosAreaListRes>() {
            @Override
            public void onSuccess(HosAreaListRes data, List<HosAreaListRes> dataList, String resultKey) {
                cancelProgressDialog();
                // The existing list object is cleared and refilled rather than replaced.
                if (hosAreaList == null) {
                    hosAreaList = new ArrayList<HosAreaListRes>();
                } else {
                    hosAreaList.clear();
                }
                // A null dataList leaves the list empty, which selectHosArea handles like a
                // missing list and sends area id 0.
                if (dataList != null) {
                    hosAreaList.addAll(dataList);
                }
                selectHosArea();
            }

            @Override
            public void onFail(String error, String msg) {
                cancelProgressDialog();
                // On failure the message is shown and hosAreaList stays null; registerType keeps
                // the value set by the click.
                ToastUtil.showCustomToast(getApplicationContext(), msg);
            }
        });
    }

    /**
     * 选择院区
     */
    private void selectHosArea() {
        // The area picker opens only when the list passes the isListTNull check and does not hold
        // exactly one entry. The list and registerType go along with it.
        if (!Handler_Verify.isListTNull(hosAreaList) && hosAreaList.size() != 1) {
            // 启动院区页面
            Intent intent = new Intent(RegisterActionContants.ACTION_REGISTER_DISTRICT_V1.val());
            // Setting the package limits the implicit action intent to components of this app.
            intent.setPackage(getPackageName());
            intent.putExtra("appointmentDayType", registerType);
            intent.putParcelableArrayListExtra("hosAreaList", hosAreaList);
            startActivity(intent);
        } else {
            // 启动科室列表页面
            long hosAreaId = 0;
            // With exactly one area its id is used; for example, a single area with hosDistId 17
            // sends hosAreaId 17, while an empty or null list sends 0.
            if (hosAreaList != null && hosAreaList.size() == 1) {
                hosAreaId = hosAreaList.get(0).getHosDistId();
            }
            // registerType stays -1 until a button is clicked, and both click paths set it before
            // reaching here.
            if (registerType != -1) {
                BaseJSONObject param = new BaseJSONObject();
                param.put("appointmentDayType", registerType);
                param.put("hosAreaId", hosAreaId);

                //自助专家挂号配置url
                //系统配置：模块名：register   key:  expertSelfWebAddr
                String clinicTypeSelectPageConfig = DynamicConfigUtil.getSysConfig("register", "2", "expertSelfWebAddr");
                // A blank expertSelfWebAddr config goes straight to the department list. Any other
                // value goes to the clinic-type page, with the value added to the parameters as
                // clinicTypeUrl.
                if (Handler_String.isBlank(clinicTypeSelectPageConfig)) {
                    //如果没有配类型，直接跳转到科室列表页
                    openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTLIST_V1.val(), param);
                } else {
                    //如果有配类型，则跳转到类型选择页
                    param.put("clinicTypeUrl", clinicTypeSelectPageConfig);
                    openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTTYPE_V1.val(), param);
                }
            }
        }
    }

    //==============================================================================================
    // 监听
    //==============================================================================================

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // Neither button does anything but show a toast until the agreement checkbox is
            // ticked.
            if (!regChkBox.isChecked()) {
                ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_reg_notice_no_deal_toast);
            } else {
                if (v.getId() == R.id.regBtnRegister) {
                    // 普通挂号
                    registerType = 1;
                    checkHosArea();
                } else if (v.getId() == R.id.regBtnToday) {
                    // 当日挂号
                    registerType = 2;
                    // 查询功能开关状态
                    showProgressDialog(RegNoticeActivity.this);
                    // The flow goes on to checkHosArea after any successful response, whatever
                    // Boolean it carries; only onFail stops it.
                    RegisterRequestManager.checkTodayRegUsableRes(RegNoticeActivity.this, true, new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String resultKey) {
                            cancelProgressDialog();
                            checkHosArea();
                        }

                        @Override
                        public void onFail(String error, String msg) {
                            cancelProgressDialog();
                            // A blank failure message closes the progress dialog and shows nothing
                            // else.
                            if (!Handler_String.isBlank(msg)) {
                                // 显示内容
                                new MaterialDialog.Builder(RegNoticeActivity.this).theme(Theme.LIGHT)
                                        .content(msg)
                                        .positiveText(android.R.string.yes)
                                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                                        .show();
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The web view is torn down before the base class's onDestroy runs.
        regTvContent.onDestroy();
        super.onDestroy();
    }

}
