/*
 * Holds one page of consultations as a list plus an int total. total is a separate field and is
 * not derived from list.size().
 */
package com.wellebex.netbus.v1.response.interrogationnet;

import java.util.List;

/** One page of consultations. */
public class ConsultationListRes {
    private List<ConsultationDetailRes> list;
    private int total;

    public List<ConsultationDetailRes> getList() {
        return list;
    }

    public void setList(List<ConsultationDetailRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
