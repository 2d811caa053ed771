/*
 * One selectable option with a display name, a value and a status string; per the class doc, a
 * caller tests selectability as "1".equals(status), which also returns false for a null status.
 */
package com.wellebex.netbus.v1.response.register;

/**
 * 挂号选项（status 为 "1" 时可选）
 */
public class RegisterOptionItemRes {
    private String status;
    private String itemName;
    private String itemValue;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

}
