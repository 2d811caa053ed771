/*
 * Groups options under a name, hint and group value; setItems keeps the given list reference as
 * is.
 */
package com.wellebex.netbus.v1.response.register;

import java.util.List;

/**
 * 挂号选项组
 */
public class RegisterOptionListRes {
    private String groupName;
    private String hint;
    private String groupValue;
    /**
     * items is null until set, and the getter returns the stored list itself, so changes made
     * through it show in this object.
     */
    private List<RegisterOptionItemRes> items;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getGroupValue() {
        return groupValue;
    }

    public void setGroupValue(String groupValue) {
        this.groupValue = groupValue;
    }

    public List<RegisterOptionItemRes> getItems() {
        return items;
    }

    public void setItems(List<RegisterOptionItemRes> items) {
        this.items = items;
    }

}
