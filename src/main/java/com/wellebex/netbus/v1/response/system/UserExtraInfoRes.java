/*
 * Holds two counts for the user centre, patNum and storeupDocNum. Both are Integer, so an absent
 * count reads as null, not 0.
 */
package com.wellebex.netbus.v1.response.system;

/**
 * Counts shown on the user centre.
 */
public class UserExtraInfoRes {
    private Integer patNum;
    private Integer storeupDocNum;

    public Integer getPatNum() {
        return patNum;
    }

    public void setPatNum(Integer patNum) {
        this.patNum = patNum;
    }

    public Integer getStoreupDocNum() {
        return storeupDocNum;
    }

    public void setStoreupDocNum(Integer storeupDocNum) {
        this.storeupDocNum = storeupDocNum;
    }
}
