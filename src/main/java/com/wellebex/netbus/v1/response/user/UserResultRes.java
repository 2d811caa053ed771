package com.wellebex.netbus.v1.response.user;

/**
 * A yes/no answer about a user, such as whether a phone number is already registered.
 */
public class UserResultRes {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
