/*
 * Holds one page of consultation doctors: list carries InterrogationnetDocListRes entries, and
 * total is an int set on its own, not computed from the list.
 */
package com.wellebex.netbus.v1.response.interrogationnet;

import java.util.List;

/** One page of consultation doctors. */
public class InterrogationnetDocPageListRes {
    private List<InterrogationnetDocListRes> list;
    private int total;

    public List<InterrogationnetDocListRes> getList() {
        return list;
    }

    public void setList(List<InterrogationnetDocListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
