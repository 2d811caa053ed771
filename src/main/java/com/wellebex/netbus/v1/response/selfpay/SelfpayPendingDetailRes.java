/*
 * Top of the pending payment detail for one visit. childs holds one SelfpayPendingDetailChildRes
 * per charge, each with its own items, while the fields beside it carry the fee type name, the
 * amounts for the whole visit, and a pre-settlement type with its cost. The data nests downward:
 * this object, then its childs, then each child's items. All amounts are Double, so each may be
 * null when absent.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 一次就诊的待缴费明细
 */
public class SelfpayPendingDetailRes {
    private java.util.List<SelfpayPendingDetailChildRes> childs;
    private String unpaidFeeTypeName;
    /**
     * selfCost, totalCost, healCost, healTcbxFee and healGzzfFee are stored as sent; nothing here
     * checks that they add up.
     */
    private Double selfCost;
    private Double totalCost;
    private Double healCost;
    private Double healTcbxFee;
    private Double healGzzfFee;
    /**
     * preSettlementType is free text and preSettlementCost a separate amount; the class ties
     * neither to the totals above.
     */
    private String preSettlementType;
    private Double preSettlementCost;

    public java.util.List<SelfpayPendingDetailChildRes> getChilds() {
        return childs;
    }

    public void setChilds(java.util.List<SelfpayPendingDetailChildRes> childs) {
        this.childs = childs;
    }

    public String getUnpaidFeeTypeName() {
        return unpaidFeeTypeName;
    }

    public void setUnpaidFeeTypeName(String unpaidFeeTypeName) {
        this.unpaidFeeTypeName = unpaidFeeTypeName;
    }

    public Double getSelfCost() {
        return selfCost;
    }

    public void setSelfCost(Double selfCost) {
        this.selfCost = selfCost;
    }

    public Double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public Double getHealCost() {
        return healCost;
    }

    public void setHealCost(Double healCost) {
        this.healCost = healCost;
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

    public String getPreSettlementType() {
        return preSettlementType;
    }

    public void setPreSettlementType(String preSettlementType) {
        this.preSettlementType = preSettlementType;
    }

    public Double getPreSettlementCost() {
        return preSettlementCost;
    }

    public void setPreSettlementCost(Double preSettlementCost) {
        this.preSettlementCost = preSettlementCost;
    }
}
