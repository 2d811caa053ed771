package com.wellebex.netbus.v1.response.main;

import java.util.List;

/**
 * The system config values with their md5Key; list is null when the md5Key sent is current.
 */
public class SysConfigPageRes {
    private String md5Key;
    private List<SysConfigRes> list;

    public String getMd5Key() {
        return md5Key;
    }

    public void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    public List<SysConfigRes> getList() {
        return list;
    }

    public void setList(List<SysConfigRes> list) {
        this.list = list;
    }
}
