/*
 * Groups the unpaid items of one charge under its costId. SelfpayPendingDetailRes lists these in
 * childs, and each one carries its SelfpayPendingDetailChildItemRes entries in items, which stays
 * null until set.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 一次就诊的一笔待缴费用
 */
public class SelfpayPendingDetailChildRes {
    private Long costId;
    private java.util.List<SelfpayPendingDetailChildItemRes> items;

    public Long getCostId() {
        return costId;
    }

    public void setCostId(Long costId) {
        this.costId = costId;
    }

    public java.util.List<SelfpayPendingDetailChildItemRes> getItems() {
        return items;
    }

    public void setItems(java.util.List<SelfpayPendingDetailChildItemRes> items) {
        this.items = items;
    }
}
