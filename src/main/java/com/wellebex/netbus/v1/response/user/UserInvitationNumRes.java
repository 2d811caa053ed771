package com.wellebex.netbus.v1.response.user;

/**
 * How many people the user has invited.
 */
public class UserInvitationNumRes {
    private Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
