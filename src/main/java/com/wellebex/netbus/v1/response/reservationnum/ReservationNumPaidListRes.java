/*
 * Wraps one page of appointment rows with a total; total reads 0 when unset and list may be null,
 * so check before iterating.
 */
package com.wellebex.netbus.v1.response.reservationnum;

/**
 * 已交费挂号记录分页
 */
public class ReservationNumPaidListRes {
    private java.util.List<ReservationNumListRes> list;
    private int total;

    public java.util.List<ReservationNumListRes> getList() {
        return list;
    }

    public void setList(java.util.List<ReservationNumListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
