/*
 * Holds a patient's base data as parsed from a server answer, optionally with the default card's
 * id, name and number alongside. Fields pass through plain getters and setters with no checks.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 就诊人基本信息（默认卡可随带）
 */
public class PatientBaseRes {
    /**
     * A primitive long, so a missing id reads as 0.
     */
    private long patId;
    private String patName;
    private String phoneNo;
    /**
     * idCardNo and idCardType are kept as separate strings, and nothing here checks the number
     * against its type.
     */
    private String idCardNo;
    private String idCardType;
    /**
     * Also a primitive long, so when no default card comes with the patient, pcId reads 0 rather
     * than null. Check it before using the card fields.
     */
    private long pcId;
    private String patCardName;
    private String patCardNo;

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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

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
