/*
 * Holds the detail of one past payment as the server returns it: cost type name, totalFee,
 * orderId, payBy, the payment status, payTime, guideInfo, the list of cost items and accFeeQrcode.
 * Every field is a reference type, so any of them can be null when absent; amounts are Double and
 * times are unparsed strings.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 缴费记录详情
 */
public class SelfpayHisDetailRes {
    private String costTypeName;
    private Double totalFee;
    private Long orderId;
    private Integer payBy;
    private String payStatusName;
    /**
     * The status comes twice, as this code and as payStatusName for display, and the class does
     * not keep the two in step.
     */
    private Integer payStatus;
    private String payTime;
    private String guideInfo;
    /**
     * Entries are SelfpayHisDetailItemRes; the field stays null until set, and nothing here checks
     * their prices against totalFee.
     */
    private java.util.List<SelfpayHisDetailItemRes> costItemVos;
    private String accFeeQrcode;

    public String getCostTypeName() {
        return costTypeName;
    }

    public void setCostTypeName(String costTypeName) {
        this.costTypeName = costTypeName;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getPayBy() {
        return payBy;
    }

    public void setPayBy(Integer payBy) {
        this.payBy = payBy;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public void setPayStatusName(String payStatusName) {
        this.payStatusName = payStatusName;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }

    public java.util.List<SelfpayHisDetailItemRes> getCostItemVos() {
        return costItemVos;
    }

    public void setCostItemVos(java.util.List<SelfpayHisDetailItemRes> costItemVos) {
        this.costItemVos = costItemVos;
    }

    public String getAccFeeQrcode() {
        return accFeeQrcode;
    }

    public void setAccFeeQrcode(String accFeeQrcode) {
        this.accFeeQrcode = accFeeQrcode;
    }
}
