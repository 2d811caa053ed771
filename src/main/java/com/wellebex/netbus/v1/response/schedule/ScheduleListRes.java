/*
 * Describes one doctor schedule slot: its id, registration type, date and day-type name, clinic
 * and waiting areas, campus name and address, room, fee fields and remaining count. Fees come both
 * as strings and as a boxed Double regFee, and nothing here keeps them consistent; the class has
 * only getters and setters.
 */
package com.wellebex.netbus.v1.response.schedule;

/**
 * 医生排班（regType 1 预约、2 当日）
 */
public class ScheduleListRes {
    /**
     * Primitive long, 0 when unset.
     */
    private long schId;
    /**
     * regType is a primitive int, so an unset value reads 0, which matches neither 1 nor 2 from
     * the class doc; code branching on it should handle other values explicitly.
     */
    private int regType;
    private String schDate;
    private String dayTypeName;
    private String clinicName;
    private String clinicArea;
    private String waitArea;
    private String hosDistName;
    private String hosDistAddr;
    private String clinicRoom;
    private String primeCost;
    private String cost;
    private String hosDiscount;
    /**
     * Boxed Double, null when absent.
     */
    private Double regFee;
    /**
     * remainNo is a boxed Integer, so null differs from 0, and a test like remainNo > 0 throws
     * NullPointerException when it is null.
     */
    private Integer remainNo;

    public long getSchId() {
        return schId;
    }

    public void setSchId(long schId) {
        this.schId = schId;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getSchDate() {
        return schDate;
    }

    public void setSchDate(String schDate) {
        this.schDate = schDate;
    }

    public String getDayTypeName() {
        return dayTypeName;
    }

    public void setDayTypeName(String dayTypeName) {
        this.dayTypeName = dayTypeName;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getClinicArea() {
        return clinicArea;
    }

    public void setClinicArea(String clinicArea) {
        this.clinicArea = clinicArea;
    }

    public String getWaitArea() {
        return waitArea;
    }

    public void setWaitArea(String waitArea) {
        this.waitArea = waitArea;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public String getHosDistAddr() {
        return hosDistAddr;
    }

    public void setHosDistAddr(String hosDistAddr) {
        this.hosDistAddr = hosDistAddr;
    }

    public String getClinicRoom() {
        return clinicRoom;
    }

    public void setClinicRoom(String clinicRoom) {
        this.clinicRoom = clinicRoom;
    }

    public String getPrimeCost() {
        return primeCost;
    }

    public void setPrimeCost(String primeCost) {
        this.primeCost = primeCost;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getHosDiscount() {
        return hosDiscount;
    }

    public void setHosDiscount(String hosDiscount) {
        this.hosDiscount = hosDiscount;
    }

    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public Integer getRemainNo() {
        return remainNo;
    }

    public void setRemainNo(Integer remainNo) {
        this.remainNo = remainNo;
    }

}
