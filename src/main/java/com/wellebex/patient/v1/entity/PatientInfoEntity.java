/*
 * Carries the chosen patient from the patient select screen to its host: id, name, ID card type
 * and number, and phone. PatientSelectFragment fills one per patient and shares it across all of
 * that patient's card rows.
 */
package com.wellebex.patient.v1.entity;

/**
 * 就诊人信息：患者选择页面交给宿主的就诊人
 */
public class PatientInfoEntity {
    /**
     * A primitive long, so an unset id is 0 and never null.
     */
    private long patId;
    private String patName;
    private String idCardType;
    private String idCardNo;
    private String phoneNo;

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
