/*
 * Combines two record kinds into one row type so they can share a single list. One constructor
 * copies a NotificationContactItemDB and sets messageType to 1. The other copies a
 * MessageDiagResDB and sets messageType to 2. Both constructors fill the inherited logo, content
 * and date, so a list can read those without checking the type.
 */
package com.wellebex.bridge.entity.db;

/**
 * A row of the message tab: a notification contact (type 1), a doctor conversation (type 2) or
 * the consultation entry (type 3).
 */
public class MessageContactDB extends NotificationContactItemDB {
    private int messageType;
    private String messageId;
    private String uuid;
    private long idenyityId;
    private String summary;
    private Long dateLong;
    private String usId;
    /**
     * An int flag copied as is from MessageResDB, not a boolean.
     */
    private int isRead;
    private String classType;
    private String orderId;
    private String sessionId;

    public MessageContactDB() {
    }

    /**
     * Type-1 copy: only the eight inherited fields are copied. The type-2 fields stay null or 0,
     * and dateLong stays null.
     */
    public MessageContactDB(NotificationContactItemDB item) {
        messageType = 1;
        setLocalId(item.getLocalId());
        setRole(item.getRole());
        setId(item.getId());
        setName(item.getName());
        setLogo(item.getLogo());
        setContent(item.getContent());
        setDate(item.getDate());
        setUnReadNum(item.getUnReadNum());
    }

    /**
     * Type-2 copy. The date goes through setDateLong, so the inherited date text is filled too.
     * The logo comes from clg, and setName is not called.
     */
    public MessageContactDB(MessageDiagResDB msg) {
        messageType = 2;
        messageId = msg.getMessageId();
        uuid = msg.getUuid();
        idenyityId = msg.getIdenyityId();
        summary = msg.getSummary();
        setDateLong(msg.getDate());
        usId = msg.getUsId();
        isRead = msg.isRead();
        classType = msg.getClassType();
        orderId = msg.getOrderId();
        sessionId = msg.getSessionId();
        setLogo(msg.getClg());
        setContent(msg.getContent());
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getIdenyityId() {
        return idenyityId;
    }

    public void setIdenyityId(long idenyityId) {
        this.idenyityId = idenyityId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Null for rows made by the type-1 constructor, because that constructor never sets it.
     * Unboxing it to long would throw, so callers must check for null first.
     */
    public Long getDateLong() {
        return dateLong;
    }

    /** Also sets the date text (epoch ms) that the lists show. */
    public void setDateLong(long dateLong) {
        this.dateLong = dateLong;
        // The text is the raw number, not a formatted date. For example, 1500000000000 becomes
        // "1500000000000".
        setDate(String.valueOf(dateLong));
    }

    public String getUsId() {
        return usId;
    }

    public void setUsId(String usId) {
        this.usId = usId;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
