/*
 * Holds the fee breakdown for a schedule slot as four strings, including actualPayAmount, which
 * the registration classes hold as a Double.
 */
package com.wellebex.netbus.v1.response.schedule;

/**
 * 排班费用
 */
public class ScheduleFeeRes {
    /**
     * Because these are strings, arithmetic needs parsing first, e.g. new
     * BigDecimal(actualPayAmount), which throws NumberFormatException on non-numeric text and
     * NullPointerException on null.
     */
    private String actualPayAmount;
    private String hosDiscount;
    private String primeCost;
    private String platformFee;

    public String getActualPayAmount() {
        return actualPayAmount;
    }

    public void setActualPayAmount(String actualPayAmount) {
        this.actualPayAmount = actualPayAmount;
    }

    public String getHosDiscount() {
        return hosDiscount;
    }

    public void setHosDiscount(String hosDiscount) {
        this.hosDiscount = hosDiscount;
    }

    public String getPrimeCost() {
        return primeCost;
    }

    public void setPrimeCost(String primeCost) {
        this.primeCost = primeCost;
    }

    public String getPlatformFee() {
        return platformFee;
    }

    public void setPlatformFee(String platformFee) {
        this.platformFee = platformFee;
    }

}
