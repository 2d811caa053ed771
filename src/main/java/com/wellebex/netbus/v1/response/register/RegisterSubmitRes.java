/*
 * Carries the outcome of submitting a registration: the new regId, status codes, a pay countdown
 * and start time, and the fee breakdown as both preformatted strings and boxed Double amounts. It
 * has no logic and shares no type with RegisterListRes even though many field names match, so
 * copying between the two is done field by field.
 */
package com.wellebex.netbus.v1.response.register;

/**
 * 提交挂号的结果
 */
public class RegisterSubmitRes {
    /**
     * Primitive long, reading 0 if unset; the other numeric fields are boxed and may be null.
     */
    private long regId;
    private Integer regStatus;
    /**
     * expiredStatus is found only in this class among the registration types; like regStatus, its
     * codes are not defined here.
     */
    private Integer expiredStatus;
    /**
     * Boxed Long; check for null before using it in arithmetic.
     */
    private Long payCountDown;
    private String payAbleStartTime;
    private String cost;
    private String platformFee;
    private String healFee;
    private String primeCost;
    private String hosDiscount;
    private String otherFeeText;
    /**
     * Double amounts carry binary rounding, e.g. 0.1 + 0.2 == 0.30000000000000004, so round or
     * format before display; the string fees above are shown as received.
     */
    private Double actualPayAmount;
    private Double otherFee;
    private Double healTcbxFee;
    private Double healGzzfFee;

    public long getRegId() {
        return regId;
    }

    public void setRegId(long regId) {
        this.regId = regId;
    }

    public Integer getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(Integer regStatus) {
        this.regStatus = regStatus;
    }

    public Integer getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(Integer expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public Long getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Long payCountDown) {
        this.payCountDown = payCountDown;
    }

    public String getPayAbleStartTime() {
        return payAbleStartTime;
    }

    public void setPayAbleStartTime(String payAbleStartTime) {
        this.payAbleStartTime = payAbleStartTime;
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

    public String getOtherFeeText() {
        return otherFeeText;
    }

    public void setOtherFeeText(String otherFeeText) {
        this.otherFeeText = otherFeeText;
    }

    public Double getActualPayAmount() {
        return actualPayAmount;
    }

    public void setActualPayAmount(Double actualPayAmount) {
        this.actualPayAmount = actualPayAmount;
    }

    public Double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(Double otherFee) {
        this.otherFee = otherFee;
    }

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

}
