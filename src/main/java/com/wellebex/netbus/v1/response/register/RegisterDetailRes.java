/*
 * Extends a registration list item with the extra detail-view fields: fee breakdowns, location and
 * pickup text, patient identity and card data, and a creation time. Fees appear twice, as boxed
 * Double amounts that may be null and as preformatted strings, and nothing here keeps the two in
 * step; the accessors only store and return values.
 */
package com.wellebex.netbus.v1.response.register;

/**
 * 挂号详情
 */
public class RegisterDetailRes extends RegisterListRes {
    /**
     * Boxed Double amounts are null when absent, and unboxing them into a primitive throws
     * NullPointerException; as binary floating point they can show rounding error, e.g. 0.1 + 0.2
     * gives 0.30000000000000004, so sums meant for display need rounding.
     */
    private Double healTcbxFee;
    private Double healGzzfFee;
    private Double otherFee;
    private Double canRefundFee;
    private String accessHandleRemark;
    private String titleShown;
    private String hosDistName;
    private String distAddr;
    private String clinicRoom;
    private String expectAddr;
    private String waitAddr;
    private String takePassword;
    /**
     * accessRegId is a string id separate from the numeric regId inherited from RegisterListRes;
     * this class does not relate the two.
     */
    private String accessRegId;
    /**
     * These patient fields sit beside the inherited patId and patName and are set independently,
     * so they can be null even when the ids are filled.
     */
    private String idCardNo;
    private String patCardNo;
    private String patCardName;
    private String phoneNo;
    /**
     * Cost values are strings shown as received; turning them into numbers is up to the caller,
     * and nothing checks them against the Double fields above.
     */
    private String primeCost;
    private String hosDiscount;
    private String cost;
    private String platformFee;
    private String healFee;
    /**
     * otherFeeText is set separately from the Double otherFee, so the text and the amount can
     * disagree.
     */
    private String otherFeeText;
    /**
     * createTime is a string with no format enforced, unlike the inherited nowTime, which is a
     * long.
     */
    private String createTime;

    public Double getHealTcbxFee() {
        return healTcbxFee;
    }

    public void setHealTcbxFee(Double healTcbxFee) {
        this.healTcbxFee = healTcbxFee;
    }

    public Double getHealGzzfFee() {
        return healGzzfFee;
    }

    public void setHealGzzfFee(Double healGzzfFee) {
        this.healGzzfFee = healGzzfFee;
    }

    public Double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(Double otherFee) {
        this.otherFee = otherFee;
    }

    public Double getCanRefundFee() {
        return canRefundFee;
    }

    public void setCanRefundFee(Double canRefundFee) {
        this.canRefundFee = canRefundFee;
    }

    public String getAccessHandleRemark() {
        return accessHandleRemark;
    }

    public void setAccessHandleRemark(String accessHandleRemark) {
        this.accessHandleRemark = accessHandleRemark;
    }

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public String getDistAddr() {
        return distAddr;
    }

    public void setDistAddr(String distAddr) {
        this.distAddr = distAddr;
    }

    public String getClinicRoom() {
        return clinicRoom;
    }

    public void setClinicRoom(String clinicRoom) {
        this.clinicRoom = clinicRoom;
    }

    public String getExpectAddr() {
        return expectAddr;
    }

    public void setExpectAddr(String expectAddr) {
        this.expectAddr = expectAddr;
    }

    public String getWaitAddr() {
        return waitAddr;
    }

    public void setWaitAddr(String waitAddr) {
        this.waitAddr = waitAddr;
    }

    public String getTakePassword() {
        return takePassword;
    }

    public void setTakePassword(String takePassword) {
        this.takePassword = takePassword;
    }

    public String getAccessRegId() {
        return accessRegId;
    }

    public void setAccessRegId(String accessRegId) {
        this.accessRegId = accessRegId;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPrimeCost() {
        return primeCost;
    }

    public void setPrimeCost(String primeCost) {
        this.primeCost = primeCost;
    }

    public String getHosDiscount() {
        return hosDiscount;
    }

    public void setHosDiscount(String hosDiscount) {
        this.hosDiscount = hosDiscount;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPlatformFee() {
        return platformFee;
    }

    public void setPlatformFee(String platformFee) {
        this.platformFee = platformFee;
    }

    public String getHealFee() {
        return healFee;
    }

    public void setHealFee(String healFee) {
        this.healFee = healFee;
    }

    public String getOtherFeeText() {
        return otherFeeText;
    }

    public void setOtherFeeText(String otherFeeText) {
        this.otherFeeText = otherFeeText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
