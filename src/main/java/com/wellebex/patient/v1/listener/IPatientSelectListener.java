/*
 * Contract between PatientSelectFragment and its host activity: the fragment reads the three
 * getters once while laying out and calls onSelectPatient for each pick.
 */
package com.wellebex.patient.v1.listener;

import android.view.View;

import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;

/**
 * 就诊人选择页面的宿主：提供按钮文字、提示和额外按钮，并接收选中的就诊人和卡
 */
public interface IPatientSelectListener {
    /** 选择按钮文字；为空时点击就诊卡即选中 */
    String getSearchBtnText();

    String getNoticeInfo();

    View getExtraBtnView();

    void onSelectPatient(PatientInfoEntity patientInfo, PatientCardInfoEntity patientCardInfo);
}
