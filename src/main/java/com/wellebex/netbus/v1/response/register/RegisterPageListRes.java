/*
 * One page of registration items with a total count; total reads 0 when unset and list may be
 * null, so check before iterating.
 */
package com.wellebex.netbus.v1.response.register;

import java.util.List;

/**
 * 挂号分页列表
 */
public class RegisterPageListRes {
    private List<RegisterListRes> list;
    private int total;

    public List<RegisterListRes> getList() {
        return list;
    }

    public void setList(List<RegisterListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
