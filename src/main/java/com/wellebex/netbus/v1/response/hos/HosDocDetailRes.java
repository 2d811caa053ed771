package com.wellebex.netbus.v1.response.hos;

/**
 * 医生详情
 */
public class HosDocDetailRes extends HosDoctorListPageDocRes {
    private String olDocFlag;

    public String getOlDocFlag() {
        return olDocFlag;
    }

    public void setOlDocFlag(String olDocFlag) {
        this.olDocFlag = olDocFlag;
    }

}
