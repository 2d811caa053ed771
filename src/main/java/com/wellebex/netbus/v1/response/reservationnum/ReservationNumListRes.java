/*
 * One appointment row for a list, holding a subset of the detail fields plus accessOprId, with
 * plain getters and setters. ReservationNumPaidListRes wraps pages of these rows.
 */
package com.wellebex.netbus.v1.response.reservationnum;

/**
 * 挂号预约列表项
 */
public class ReservationNumListRes {
    /**
     * oprId is a boxed Long and may be null; accessOprId is a separate string id, and the class
     * does not link the two.
     */
    private Long oprId;
    private String accessOprId;
    private String patName;
    private String deptName;
    private String docName;
    private String oprSrc;
    private String expectDate;
    /**
     * Date, slot and index fields are strings with no format checked, so comparisons between them
     * are textual.
     */
    private String dayType;
    private String expectStime;
    private String expectEtime;
    private String takeIndex;
    /**
     * Boxed Double, null when absent; unbox only after a null check.
     */
    private Double regFee;
    /**
     * Primitive int that reads 0 when unset, so a caller cannot tell a real 0 status from a
     * missing one.
     */
    private int payStatus;

    public Long getOprId() {
        return oprId;
    }

    public void setOprId(Long oprId) {
        this.oprId = oprId;
    }

    public String getAccessOprId() {
        return accessOprId;
    }

    public void setAccessOprId(String accessOprId) {
        this.accessOprId = accessOprId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getOprSrc() {
        return oprSrc;
    }

    public void setOprSrc(String oprSrc) {
        this.oprSrc = oprSrc;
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

    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
