package com.wellebex.multimedia.entity;

/**
 * A conversation with unread messages: the newest message's uuid, the contact and the unread count.
 */
public class RecentContactEntity {
    private String uuId;
    private String contactId;
    private int unReadCount;

    public RecentContactEntity(String uuId, String contactId, int unReadCount) {
        this.uuId = uuId;
        this.contactId = contactId;
        this.unReadCount = unReadCount;
    }

    public String getUuId() {
        return uuId;
    }

    public String getContactId() {
        return contactId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
