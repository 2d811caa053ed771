package com.wellebex.message.v1.entity.db;

import com.wellebex.core.db.annotation.Id;

import java.util.ArrayList;
import java.util.List;

/**
 * One push or broadcast message of a contact. userId is the user it was sent to ("-1" for
 * everyone); content is its one-line summary and msg its message JSON.
 */
public class NotificationMessageDB {

    @Id
    private int localId;
    private int contactId;
    private String isRead = "0";
    private String userId;
    private String hosId;
    private long date;
    private String content;
    private String msg;
    private String uuid;
    private String publishId;

    /** The uuids of the given messages: the codes the server need not send again. */
    public static List<String> parserNotificationMessage(List<NotificationMessageDB> messages) {
        List<String> codes = new ArrayList<String>();
        if (messages != null) {
            for (NotificationMessageDB message : messages) {
                if (message.uuid != null) {
                    codes.add(message.uuid);
                }
            }
        }
        return codes;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }
}
