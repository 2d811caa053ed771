/*
 * Holds one stored notice entry: an int id and the notice content string, with an empty
 * constructor and one that sets only the content.
 */
package com.wellebex.register.v1.entity.db;

/**
 * 缓存的预约须知地址
 */
public class AppointNoticeDB {
    /**
     * Left at 0 by both constructors; only setId changes it.
     */
    private int id;
    private String noticeContent;

    public AppointNoticeDB() {
    }

    public AppointNoticeDB(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }
}
