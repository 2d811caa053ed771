/*
 * Holds one bound patient card as plain fields with getters and setters and no logic, so each
 * value is exactly what a caller last stored. The class doc describes it as serving both as a
 * bound-card list item and as the result of binding a card.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 绑定的就诊卡（已绑卡列表项与绑卡结果）
 */
public class PatientCardAddRes {
    /**
     * pcId is a primitive long, so it reads 0 when never set rather than null, unlike the boxed
     * patCardType below.
     */
    private long pcId;
    private Integer patCardType;
    private String patCardNo;
    private String psvFlag;
    private String phoneNo;
    private String verifyFlag;

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
    }

    public Integer getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(Integer patCardType) {
        this.patCardType = patCardType;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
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
}
