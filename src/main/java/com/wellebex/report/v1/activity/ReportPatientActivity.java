/*
 * Lets the user pick a patient and card for viewing reports, and optionally scan a report code.
 * The screen hosts a fragment whose class name comes from a string resource, and it answers the
 * patient-select listener callbacks. Choosing a patient fills a URL template from the dynamic
 * system config and opens it in an article page. When config enables scanning, a button starts the
 * scanning screen with request code 1001. onActivityResult sends the scanned text to the server,
 * and the response opens a result page, a no-result page, or an error dialog or toast.
 */
package com.wellebex.report.v1.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.ReportRequestManager;
import com.wellebex.netbus.v1.response.report.ReportScanningRes;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * 就诊人选择Activity
 */
public class ReportPatientActivity extends WellebexBaseActivity implements IPatientSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Assigned lazily on the first initFragment call.
     */
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_patient_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // The fragment's class is named by a string resource, so it can change without editing
        // this activity.
        initFragment(R.id.reportPatientContainer, R.string.wellebex_report_patient_fragment);
    }

    @Override
    public String getSearchBtnText() {
        return null;
    }

    @Override
    public String getNoticeInfo() {
        // The notice text comes from the dynamic system config.
        return DynamicConfigUtil.getSysConfig("query", "3", "reminderQueryReport");
    }

    @Override
    public View getExtraBtnView() {
        // Stays null unless the config flag is exactly "1", so in every other case no extra button
        // is returned.
        View scanningBtn = null;
        String scanningConfig = DynamicConfigUtil.getSysConfig("query", "2", "isScanningReportCode");
        if ("1".equals(scanningConfig)) {
            scanningBtn = getLayoutInflater().inflate(R.layout.wellebex_include_report_scanning_v1, null);
            scanningBtn.findViewById(R.id.reportBtnScanning).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // A user who is not really logged in is sent to login, and the scan does not
                    // start.
                    if (!WellebexUserManager.isUserRealLogined()) {
                        openLoginActivity();
                        return;
                    }
                    // The request code 1001 must match the check in onActivityResult, or the scan
                    // result is dropped.
                    openNewActivityForResult(ReportActionContants.ACTION_REPORT_SCANNING_V1.val(),
                            1001);
                }
            });
        }
        return scanningBtn;
    }

    @Override
    public void onSelectPatient(PatientInfoEntity patientInfo, PatientCardInfoEntity patientCardInfo) {
        // Both the patient and the card are needed for the URL, so a call missing either one is
        // silently ignored.
        if (patientInfo == null || patientCardInfo == null) {
            return;
        }
        try {
            String reportSearchConfig = DynamicConfigUtil.getSysConfig("query", "2", "queryReportWebAddr");
            // If no template is configured, nothing opens.
            if (reportSearchConfig != null) {
                // A template that does not fit these arguments throws; the catch below logs it and
                // no page opens.
                String serverPath = String.format(reportSearchConfig,
                        WellebexServerManager.getWellebexHosId(),
                        patientInfo.getPatId(),
                        patientCardInfo.getPcId());
                BaseJSONObject param = new BaseJSONObject();
                // The built URL is passed to the article module under the key "articlelUrl".
                param.put("articlelUrl", serverPath);
                openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);
            }
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment(int layoutId, int fragmentNameResId) {
        // Any failure here, such as a missing class, a wrong type or no usable constructor, is
        // logged and leaves the container empty.
        try {
            String className = getResources().getString(fragmentNameResId);
            if (fragmentManager == null)
                fragmentManager = getSupportFragmentManager();
            // 重建时已恢复的fragment不再重复添加
            if (fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }
            // Reflection needs a Fragment subclass with an accessible no-argument constructor. Any
            // other class fails the cast.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A freshly created instance is not yet added, so the add branch is the one taken
            // here.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }
            // This allows a commit even after the state has been saved, at the risk that the
            // transaction is not kept in the saved state.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scan request is handled; a cancelled scan is ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                // The key must match the extra that ReportScanningActivity puts in its result
                // intent.
                getReportResult(data.getStringExtra("reportScanningResult"));
            }
        }
    }

    /**
     * 请求扫码报告单结果
     */
    private void getReportResult(String scanResult) {
        // Both callbacks below cancel this dialog before doing anything else.
        showProgressDialog(this);

        ReportRequestManager.getReportScanningRes(this, null, scanResult, true, new IHttpRequestListener<ReportScanningRes>() {
            @Override
            public void onSuccess(ReportScanningRes reportScanningRes, List<ReportScanningRes> reportScanningResList, String otherObj) {
                cancelProgressDialog();
                // A missing response or blank HTML goes to the no-result page instead.
                if (reportScanningRes != null && !Handler_String.isBlank(reportScanningRes.getHtmlStr())) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("reportScanningContent", reportScanningRes.getHtmlStr());
                    openNewActivity(ReportActionContants.ACTION_REPORT_SCANNING_RESULT_V1.val(), param);
                } else {
                    openNewActivity(ReportActionContants.ACTION_REPORT_SCANNING_NO_RESULT_V1.val());
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                cancelProgressDialog();
                String toastStr = null;
                // Only these four codes show their message in a modal dialog; every other failure
                // shows it as a toast.
                if ("600160090400050".equals(errorCode)
                        || "600160090400060".equals(errorCode)
                        || "600160090400070".equals(errorCode)
                        || "600160090400080".equals(errorCode)) {
                    toastStr = errorMessage;
                }
                if (toastStr != null) {
                    showPromptDialog(toastStr);
                } else {
                    ToastUtil.showCustomToast(ReportPatientActivity.this, errorMessage);
                }
            }
        });
    }

    /**
     * 展示错误提示对话框
     */
    private void showPromptDialog(String content) {
        // A light dialog with the message and a single confirm button.
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(content)
                .positiveText(android.R.string.yes)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .show();
    }
}
