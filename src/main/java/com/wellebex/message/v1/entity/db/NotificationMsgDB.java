package com.wellebex.message.v1.entity.db;

/**
 * A row of a contact's message list: the message's local id, its message JSON and its time in
 * epoch milliseconds.
 */
public class NotificationMsgDB {

    private int localId;
    private String msg;
    private String date;

    public int getLocalId() {
        return localId;
    }

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }
}
