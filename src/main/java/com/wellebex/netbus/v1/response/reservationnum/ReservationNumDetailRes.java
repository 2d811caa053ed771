/*
 * Holds the details of one booked appointment: the operation id and pay status; doctor, department
 * and campus; expected date, time slot and queue index; pickup password and places; patient and
 * card data; the fee; and a business time. It has no logic, and although its fields overlap
 * ReservationNumListRes by name, the two share no type, so each is filled on its own.
 */
package com.wellebex.netbus.v1.response.reservationnum;

/**
 * 挂号预约详情
 */
public class ReservationNumDetailRes {
    /**
     * oprId is a boxed Long and may be null, while payStatus is a primitive int that reads 0 when
     * unset, so 0 cannot stand for "missing" there.
     */
    private Long oprId;
    private int payStatus;
    private String docName;
    private String docMediLevel;
    private String takePassword;
    private String deptName;
    private String hosDistName;
    private String expectDate;
    /**
     * dayType is a String here, while RegisterListRes keeps a field of the same name as Integer,
     * so values cannot be compared across the two without conversion.
     */
    private String dayType;
    private String oprSrc;
    private String expectStime;
    private String expectEtime;
    /**
     * takeIndex is a string, so sorting by it is textual: "10" sorts before "9".
     */
    private String takeIndex;
    private String expectAddr;
    private String waitAddr;
    private String clinicRoom;
    private String patName;
    private String patCardName;
    private String patCardNo;
    private String phoneNo;
    /**
     * regFee is a boxed Double that may be null; unboxing it for arithmetic throws
     * NullPointerException when absent, and as binary floating point it needs rounding before
     * display.
     */
    private Double regFee;
    /**
     * bizTime is a string with no format enforced.
     */
    private String bizTime;

    public Long getOprId() {
        return oprId;
    }

    public void setOprId(Long oprId) {
        this.oprId = oprId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocMediLevel() {
        return docMediLevel;
    }

    public void setDocMediLevel(String docMediLevel) {
        this.docMediLevel = docMediLevel;
    }

    public String getTakePassword() {
        return takePassword;
    }

    public void setTakePassword(String takePassword) {
        this.takePassword = takePassword;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public String getOprSrc() {
        return oprSrc;
    }

    public void setOprSrc(String oprSrc) {
        this.oprSrc = oprSrc;
    }

    public String getExpectStime() {
        return expectStime;
    }

    public void setExpectStime(String expectStime) {
        this.expectStime = expectStime;
    }

    public String getExpectEtime() {
        return expectEtime;
    }

    public void setExpectEtime(String expectEtime) {
        this.expectEtime = expectEtime;
    }

    public String getTakeIndex() {
        return takeIndex;
    }

    public void setTakeIndex(String takeIndex) {
        this.takeIndex = takeIndex;
    }

    public String getExpectAddr() {
        return expectAddr;
    }

    public void setExpectAddr(String expectAddr) {
        this.expectAddr = expectAddr;
    }

    public String getWaitAddr() {
        return waitAddr;
    }

    public void setWaitAddr(String waitAddr) {
        this.waitAddr = waitAddr;
    }

    public String getClinicRoom() {
        return clinicRoom;
    }

    public void setClinicRoom(String clinicRoom) {
        this.clinicRoom = clinicRoom;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }
}
