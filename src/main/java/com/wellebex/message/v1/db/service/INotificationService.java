package com.wellebex.message.v1.db.service;

import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.message.v1.entity.db.NotificationContactDB;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;

import java.util.List;

/**
 * Stores push and broadcast messages with their contacts.
 */
public interface INotificationService {

    /** The title JSON of a push message, or null when it cannot be read. */
    NotificationTitle parseTitle(String title);

    /** The local id of the title's contact, saved first when new; -1 when it cannot be saved. */
    int saveNotificationContactInfo(NotificationTitle title);

    /** False when the message is not saved, as when its uuid is already stored. */
    boolean saveNotificationMsgInfo(int contactId, String userId, String summary, String uuid,
            String publishId, String msg, long time);

    /** The contact of that role (and id, when given), or null. */
    NotificationContactDB getNotificationContactInfo(String role, String id);

    /** The messages stored for a contact. */
    List<NotificationMessageDB> getNotificationMessageCode(int contactId);
}
