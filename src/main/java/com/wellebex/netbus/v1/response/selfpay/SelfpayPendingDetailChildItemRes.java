/*
 * One unpaid cost item of a pending charge, held in SelfpayPendingDetailChildRes.items: sortItem,
 * name, itemSpec, itemNum as text, and three amounts, itemUintPrice, itemPrice and itemSelfCost.
 * The values are stored as sent, and all of them are nullable.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 待缴费费用项
 */
public class SelfpayPendingDetailChildItemRes {
    private String sortItem;
    private String itemName;
    private String itemSpec;
    /**
     * itemUintPrice, itemPrice and itemSelfCost are independent fields: nothing here derives
     * itemPrice from itemUintPrice and itemNum, and itemNum is a String that would need parsing
     * first.
     */
    private Double itemUintPrice;
    private Double itemPrice;
    private String itemNum;
    private Double itemSelfCost;

    public String getSortItem() {
        return sortItem;
    }

    public void setSortItem(String sortItem) {
        this.sortItem = sortItem;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public void setItemSpec(String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public Double getItemUintPrice() {
        return itemUintPrice;
    }

    public void setItemUintPrice(Double itemUintPrice) {
        this.itemUintPrice = itemUintPrice;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public Double getItemSelfCost() {
        return itemSelfCost;
    }

    public void setItemSelfCost(Double itemSelfCost) {
        this.itemSelfCost = itemSelfCost;
    }
}
