/*
 * A plain holder that pairs a section name with the fee items listed under it. Both fields start
 * null. The setter stores the given list reference as it is, and the getter hands back that same
 * list.
 */
package com.wellebex.selfpay.v1.entity;

import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailChildItemRes;

import java.util.List;

/**
 * 待缴费明细的一个分组：分组名和其中的费用项
 */
public class SelfpayPendingDetailEntity {
    private String sectionName;
    private List<SelfpayPendingDetailChildItemRes> items;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<SelfpayPendingDetailChildItemRes> getItems() {
        return items;
    }

    public void setItems(List<SelfpayPendingDetailChildItemRes> items) {
        this.items = items;
    }
}
