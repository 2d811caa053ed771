/*
 * Hosts a patient-selection fragment and, once a patient and a card type are both chosen, asks the
 * server whether that patient can get a card of that type before opening the card-transaction
 * screen. The fragment reports the card type through onSelectCardType, which stores it in
 * patCardType, and onSelectPatient reads that field later, so a type must arrive before a patient
 * is picked. Only patients whose id card type is null or "10" reach the server check. On success
 * the patient id and card type are passed on to the next screen; on failure a toast or a dialog is
 * shown, depending on the error code.
 */
package com.wellebex.transact.v1.activity;

import android.os.Bundle;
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
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientCardTypeSelectListener;
import com.wellebex.patient.v1.listener.IPatientSelectListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class PatientCardTransactPatActivity extends WellebexBaseActivity implements IPatientSelectListener, IPatientCardTypeSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private FragmentManager fragmentManager;
    /**
     * Stays null until the fragment reports a card type; while it is null, selecting a patient
     * only shows a toast.
     */
    private Integer patCardType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_transact_pat_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initFragment(R.id.qPatientContainer, R.string.wellebex_card_transact_patient_fragment);
    }

    @Override
    public String getSearchBtnText() {
        // Falls back to null if the string lookup throws.
        String text = null;
        try {
            text = getString(R.string.wellebex_pat_card_transact_start_btn);
        } catch (Exception e) {
        }
        return text;
    }

    @Override
    public String getNoticeInfo() {
        return null;
    }

    @Override
    public View getExtraBtnView() {
        return null;
    }

    @Override
    public void onSelectPatient(final PatientInfoEntity patientInfo, PatientCardInfoEntity patCard) {
        if (patientInfo != null) {
            // 选择就诊卡为“无卡“
            if(patCardType == null) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_card_transact_no_card_toast);
            } else if (patientInfo.getIdCardType() == null || "10".equals(patientInfo.getIdCardType())) {
                checkPatientTransact(patientInfo);
            } else {
                new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .content(R.string.wellebex_pat_card_transact_wrong_patient_toast)
                        .positiveText(R.string.wellebex_pat_card_transact_dialog_btn)
                        .positiveColor(getResources().getColor(R.color.wellebex_pat_select_dialog_positive_color))
                        .show();
            }
        }
    }

    @Override
    public void onSelectCardType(Integer cardType) {
        this.patCardType = cardType;
    }

    private void checkPatientTransact(final PatientInfoEntity patientInfo) {
        // Both callbacks below cancel this progress dialog first, so it closes whether the request
        // succeeds or fails.
        showProgressDialog(this);
        PatientRequestManager.checkMedCardRes(this, patientInfo.getPatId(), patCardType, true, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean dataEntity, List<Boolean> dataList, String orginResult) {
                cancelProgressDialog();
                BaseJSONObject json = new BaseJSONObject();
                json.put("patientId", patientInfo.getPatId());
                // patCardType is read when the response arrives, so a type chosen while the
                // request was pending is the one passed on.
                json.put("patientCardType", patCardType);
                openNewActivity(TransactActionContants.ACTION_PATIENT_CARD_TRANSACT_MAIN_V1.val(), json);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                cancelProgressDialog();
                // A blank errMsg shows nothing. Code "-1" shows a toast, and codes starting with
                // "60" (for example "6001") show a dialog. Every other code is dropped silently.
                if (!Handler_String.isBlank(errMsg)) {
                    if ("-1".equals(errCode)) {
                        ToastUtil.showCustomToast(PatientCardTransactPatActivity.this, errMsg);
                    } else {
                        if (errCode.startsWith("60")) {
                            new MaterialDialog.Builder(PatientCardTransactPatActivity.this)
                                    .theme(Theme.LIGHT)
                                    .content(errMsg)
                                    .positiveText(android.R.string.ok)
                                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                                    .show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化fragment
     *
     * @param containerViewId 内容元素id
     * @param fragmentClassResId fragment
     */
    private void initFragment(int containerViewId, int fragmentClassResId) {
        try {
            // The fragment class name comes from a string resource and is created by reflection
            // through its no-argument constructor. Any exception is logged, and the container is
            // then left empty.
            String fragmentClassString = getResources().getString(fragmentClassResId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }

            // 重建时已恢复的fragment不再重复添加
            if (fragmentManager.findFragmentById(containerViewId) != null) {
                return;
            }
            Fragment fragment = (Fragment) Class.forName(fragmentClassString).newInstance();
            Bundle bundle = new Bundle();
            // fragment里面通过此标志位控制是否可以添加就诊人
            bundle.putBoolean("patientCanAddCardFlag", false);
            fragment.setArguments(bundle);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerViewId, fragment);
            }
            // This commit does not throw if the activity state has already been saved, but the
            // change can then be lost when the state is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception exp) {
            Ioc.getIoc().getLogger().e(exp);
        }
    }
}
