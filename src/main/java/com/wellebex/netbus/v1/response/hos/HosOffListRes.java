/*
 * Holds one section with a boxed Long id, which stays null when unset, and its name.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 科室
 */
public class HosOffListRes {
    private Long sectId;
    private String sectName;

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

}
