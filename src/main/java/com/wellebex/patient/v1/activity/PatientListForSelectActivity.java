/*
 * Opens a screen for picking a patient and card. It hosts PatientSelectFragment in
 * patSelectFlContainer and answers the fragment's host questions with nulls, so the fragment shows
 * no notice, no select button and no extra view. When the fragment reports a pick, the patient and
 * card are copied into a PatientListRes and returned to the caller as the activity result.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.fragment.PatientSelectFragment;
import com.wellebex.patient.v1.listener.IPatientSelectListener;

/**
 * 选择就诊人（为结果打开，如确认预约页）：选中的就诊人和卡作为 Parcelable 的 "patientDetail" 交回
 */
public class PatientListForSelectActivity extends WellebexBaseActivity implements IPatientSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_list_for_select_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // 重建时已恢复的fragment不再重复添加
        if (getSupportFragmentManager().findFragmentById(R.id.patSelectFlContainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.patSelectFlContainer, new PatientSelectFragment())
                .commitAllowingStateLoss();
        }
    }

    @Override
    public String getSearchBtnText() {
        // A null text makes the fragment hide its button, so tapping a row that has a card picks
        // it at once.
        return null;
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
    public void onSelectPatient(PatientInfoEntity patientInfo, PatientCardInfoEntity patientCardInfo) {
        // Only the listed patient and card fields are copied; every other PatientListRes field
        // stays unset.
        PatientListRes patient = new PatientListRes();
        patient.setPatId(patientInfo.getPatId());
        patient.setPatName(patientInfo.getPatName());
        patient.setIdCardType(patientInfo.getIdCardType());
        patient.setIdCardNo(patientInfo.getIdCardNo());
        patient.setPhoneNo(patientInfo.getPhoneNo());
        // Without a card, pcId, card name and card number stay unset, while the patient fields are
        // still returned.
        if (patientCardInfo != null) {
            patient.setPcId(patientCardInfo.getPcId());
            patient.setPatCardName(patientCardInfo.getPatCardName());
            patient.setPatCardNo(patientCardInfo.getPatCardNo());
        }
        setResult(RESULT_OK, new Intent().putExtra("patientDetail", patient));
        // Finishing right after setResult sends RESULT_OK and the extra back to the caller.
        finish();
    }
}
