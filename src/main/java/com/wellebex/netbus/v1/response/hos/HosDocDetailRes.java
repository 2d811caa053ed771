/*
 * Extends the recommended-doctor entry with the fields of a doctor's detail answer: an
 * online-doctor flag kept as a string, and the registration count as an int.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 医生详情
 */
public class HosDocDetailRes extends HosDoctorListPageDocRes {
    private String olDocFlag;
    /** 挂号量 */
    private int regNum;

    public String getOlDocFlag() {
        return olDocFlag;
    }

    public void setOlDocFlag(String olDocFlag) {
        this.olDocFlag = olDocFlag;
    }

    public int getRegNum() {
        return regNum;
    }

    public void setRegNum(int regNum) {
        this.regNum = regNum;
    }

}
