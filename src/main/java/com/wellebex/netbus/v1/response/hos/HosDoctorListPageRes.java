/*
 * Wraps a page of recommended doctors in the content list, with each entry a
 * HosDoctorListPageDocRes.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.List;

/**
 * 推荐医生列表
 */
public class HosDoctorListPageRes {
    private List<HosDoctorListPageDocRes> content;

    public List<HosDoctorListPageDocRes> getContent() {
        return content;
    }

    public void setContent(List<HosDoctorListPageDocRes> content) {
        this.content = content;
    }

}
