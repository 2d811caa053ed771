/*
 * Holds one consultation package of a doctor. It is Serializable, so it can be put into an Intent
 * or Bundle. Its type and status codes are plain strings, meant to take the values listed in the
 * class comment.
 */
package com.wellebex.netbus.v1.response.interrogationnet;

import java.io.Serializable;

/**
 * A consultation package of a doctor (PHOTO_TEXT, TELEPHONE, VIDEO): its state (NORMAL, FREEZE,
 * INVALID), the doctor's state (STOPPED) and price (below zero: not shown).
 */
public class DocConsBizRes implements Serializable {
    private String consType;
    private String consTypeName;
    private String consTypeDesc;
    /**
     * dcbStatus is the package's own state and docDcbStatus is the doctor's; both arrive as
     * strings.
     */
    private String dcbStatus;
    private String docDcbStatus;
    /**
     * A price below zero means the price is not shown, so check the sign before formatting; for
     * example, -1 hides the price.
     */
    private double consPrice;



    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public String getConsTypeName() {
        return consTypeName;
    }

    public void setConsTypeName(String consTypeName) {
        this.consTypeName = consTypeName;
    }

    public String getConsTypeDesc() {
        return consTypeDesc;
    }

    public void setConsTypeDesc(String consTypeDesc) {
        this.consTypeDesc = consTypeDesc;
    }

    public String getDcbStatus() {
        return dcbStatus;
    }

    public void setDcbStatus(String dcbStatus) {
        this.dcbStatus = dcbStatus;
    }

    public String getDocDcbStatus() {
        return docDcbStatus;
    }

    public void setDocDcbStatus(String docDcbStatus) {
        this.docDcbStatus = docDcbStatus;
    }

    public double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(double consPrice) {
        this.consPrice = consPrice;
    }
}
