/*
 * One cost item in a payment record's detail, listed in SelfpayHisDetailRes.costItemVos: a name,
 * itemNum held as text, and a Double price that stays null when absent.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 缴费记录的费用项
 */
public class SelfpayHisDetailItemRes {
    private String itemName;
    private String itemNum;
    private Double itemPrice;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }
}
