/*
 * Plain holder for one patient card in a list or detail view, carrying the same fields as
 * PatientCardAddRes plus patCardName and canDefaultFlag, with no validation or derived values.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 就诊卡（列表项与详情）
 */
public class PatientCardListRes {
    /**
     * Primitive long: an unset id reads as 0, so 0 cannot be told apart from a missing value.
     */
    private long pcId;
    private String patCardName;
    private String patCardNo;
    /**
     * Boxed Integer, so the card type may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer patCardType;
    private String psvFlag;
    private String phoneNo;
    /**
     * The flags are kept as raw strings; this class neither parses nor checks their values, so any
     * comparison belongs to the caller.
     */
    private String verifyFlag;
    private String canDefaultFlag;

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

    public Integer getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(Integer patCardType) {
        this.patCardType = patCardType;
    }

    public String getPsvFlag() {
        return psvFlag;
    }

    public void setPsvFlag(String psvFlag) {
        this.psvFlag = psvFlag;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getCanDefaultFlag() {
        return canDefaultFlag;
    }

    public void setCanDefaultFlag(String canDefaultFlag) {
        this.canDefaultFlag = canDefaultFlag;
    }
}
