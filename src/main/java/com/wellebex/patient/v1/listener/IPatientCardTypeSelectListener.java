/*
 * Callback for a chosen card type, passed as a nullable Integer code.
 */
package com.wellebex.patient.v1.listener;

/**
 * 卡类型选择监听
 */
public interface IPatientCardTypeSelectListener {
    void onSelectCardType(Integer cardType);
}
