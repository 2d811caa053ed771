/*
 * Holds the answer to following a doctor: the stored-up count as an int, and whether the doctor is
 * now stored up, which is read through isIfShoreUp.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 关注医生的结果
 */
public class HosDocFollowRes {
    private int storeupNum;
    private boolean ifShoreUp;

    public int getStoreupNum() {
        return storeupNum;
    }

    public void setStoreupNum(int storeupNum) {
        this.storeupNum = storeupNum;
    }

    public boolean isIfShoreUp() {
        return ifShoreUp;
    }

    public void setIfShoreUp(boolean ifShoreUp) {
        this.ifShoreUp = ifShoreUp;
    }

}
