/*
 * Plain record with no logic. Each field has a getter and a setter. A new instance holds 0 in id,
 * isRead, date and idenyityId, and null in the strings. MessageDiagResDB extends it.
 * MessageContactDB reads its fields to build a type-2 row.
 */
package com.wellebex.bridge.entity.db;

/**
 * A stored IM message of a conversation (identity): summary, date, read flag (0/1), and content,
 * the JSON {pn, docname, deptname, classType, docId} shown in the message lists.
 */
public class MessageResDB {
    private int id;
    private String uuid;
    private String messageId;
    /**
     * Kept as an int rather than a boolean, so isRead() returns the number itself and
     * MessageContactDB copies it unchanged.
     */
    private int isRead;
    private String usId;
    /**
     * Epoch milliseconds. MessageContactDB turns this into both its dateLong and its date text.
     */
    private long date;
    private String summary;
    private String content;
    private long idenyityId;
    private String classType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Named like a boolean getter but returns the int flag, so callers compare it with a number
     * instead of using it as a condition.
     */
    public int isRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUsId() {
        return usId;
    }

    public void setUsId(String usId) {
        this.usId = usId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getIdenyityId() {
        return idenyityId;
    }

    public void setIdenyityId(long idenyityId) {
        this.idenyityId = idenyityId;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }
}
