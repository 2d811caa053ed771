/*
 * Holds the values of one row as plain fields, each with a getter and a setter. Nothing is checked
 * or derived here, so a null string or a zero count stays exactly as it was set.
 */
package com.wellebex.bridge.entity.db;

/**
 * A row of the message tab read from the notification tables: the contact, its newest message and
 * its unread count.
 */
public class NotificationContactItemDB {
    private int localId;
    private String role;
    private String id;
    private String name;
    private String logo;
    private String content;
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String date;
    /**
     * Stays 0 until set, because an int field starts at 0, so a row that was never filled reads as
     * having nothing unread.
     */
    private int unReadNum;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
