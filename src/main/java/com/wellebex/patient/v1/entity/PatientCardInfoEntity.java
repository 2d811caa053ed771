/*
 * Carries one card from the patient select screen to its host: pcId, card name and card number.
 * pcId is a primitive long, so an unset id reads as 0 rather than null.
 */
package com.wellebex.patient.v1.entity;

/**
 * 就诊卡信息：患者选择页面交给宿主的就诊卡
 */
public class PatientCardInfoEntity {
    private long pcId;
    private String patCardName;
    private String patCardNo;

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }
}
