/*
 * A plain bean that BroadcastParser fills with fastjson from a broadcast's "message" object,
 * matching keys to the property names of the getters and setters. Keys that are absent leave the
 * strings null and the time zero.
 */
package com.wellebex.message.v1.entity;

/**
 * The message part of a hospital or news broadcast.
 */
public class BroadcastMsg {

    private String notificationId;
    private String summary;
    private String uuid;
    private String publishId;
    private String notificationMessage;
    /**
     * This is a primitive, so a message without a time key parses to 0 rather than null.
     */
    private long time;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
