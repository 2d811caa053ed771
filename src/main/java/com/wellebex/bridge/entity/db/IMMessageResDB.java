/*
 * Plain record for one chat message. The four-argument constructor fills every field except id,
 * which stays 0 until setId assigns it. read and detailType have no setters, so they keep the
 * values given to the constructor.
 */
package com.wellebex.bridge.entity.db;

/**
 * A chat message seen on this device: its IM id, content kind, time and whether it was read.
 */
public class IMMessageResDB {
    private int id;
    private String messageId;
    private String detailType;
    private long time;
    private boolean read;

    public IMMessageResDB() {
    }

    public IMMessageResDB(String messageId, String detailType, long time, boolean read) {
        this.messageId = messageId;
        this.detailType = detailType;
        this.time = time;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

}
