/*
 * Holds one customer-service phone entry, returned by SystemRequestManager.getCallPhoneListRes, as
 * three strings passed through plain getters and setters.
 */
package com.wellebex.netbus.v1.response.menu;

/**
 * 客服电话
 */
public class CallPhoneMsgRes {
    /**
     * All three fields stay null unless set.
     */
    private String cateTxt;
    private String cateValue;
    private String meno;

    public String getCateTxt() {
        return cateTxt;
    }

    public void setCateTxt(String cateTxt) {
        this.cateTxt = cateTxt;
    }

    public String getCateValue() {
        return cateValue;
    }

    public void setCateValue(String cateValue) {
        this.cateValue = cateValue;
    }

    public String getMeno() {
        return meno;
    }

    public void setMeno(String meno) {
        this.meno = meno;
    }

}
