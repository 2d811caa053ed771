/*
 * Saves push and broadcast data through the shared database from Ioc. Titles are parsed from JSON,
 * each title's contact is found or created by role and id, and messages are stored against that
 * contact's local id, skipping uuids already stored. The two writing methods are synchronized on
 * the service instance, so two calls on one instance cannot both pass the lookup and insert the
 * same contact or uuid twice. The writers and parseTitle log failures and return -1, false or
 * null, while the two lookups catch nothing.
 */
package com.wellebex.message.v1.db.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.message.v1.db.service.INotificationService;
import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.message.v1.entity.db.NotificationContactDB;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.util.List;

public class NotificationService implements INotificationService {

    @Override
    public NotificationTitle parseTitle(String title) {
        try {
            return JSON.parseObject(title, NotificationTitle.class);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return null;
        }
    }

    /**
     * A contact seen for the first time, say role "hos" with id "12", is inserted and its local id
     * is read after saveBindingId; seen again, the stored row is reused. A null title or null role
     * returns -1 before any database call.
     */
    @Override
    public synchronized int saveNotificationContactInfo(NotificationTitle title) {
        if (title == null || title.getRole() == null) {
            return -1;
        }
        try {
            NotificationContactDB contact = getNotificationContactInfo(title.getRole(), title.getId());
            if (contact == null) {
                contact = new NotificationContactDB();
                contact.setRole(title.getRole());
                contact.setId(title.getId());
                contact.setName(title.getName());
                contact.setLogo(title.getLogo());
                Ioc.getIoc().getDb().saveBindingId(contact);
            } else if (title.getName() != null) {
                contact.setName(title.getName());
                contact.setLogo(title.getLogo());
                Ioc.getIoc().getDb().update(contact);
            }
            return contact.getLocalId();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return -1;
        }
    }

    @Override
    public synchronized boolean saveNotificationMsgInfo(int contactId, String userId, String summary,
            String uuid, String publishId, String msg, long time) {
        try {
            // A uuid already stored returns false with nothing written. A null uuid skips this
            // check, so messages without a uuid are inserted every time.
            if (uuid != null && Ioc.getIoc().getDb().findFirst(
                    Selector.from(NotificationMessageDB.class).where("uuid", "=", uuid)) != null) {
                return false;
            }
            NotificationMessageDB message = new NotificationMessageDB();
            message.setContactId(contactId);
            message.setUserId(userId);
            // hosId is taken from the current server setting at save time, not from the caller.
            message.setHosId(WellebexServerManager.getWellebexHosId());
            message.setDate(time);
            message.setContent(summary);
            message.setMsg(msg);
            message.setUuid(uuid);
            message.setPublishId(publishId);
            Ioc.getIoc().getDb().saveBindingId(message);
            return true;
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return false;
        }
    }

    @Override
    public NotificationContactDB getNotificationContactInfo(String role, String id) {
        Selector selector = Selector.from(NotificationContactDB.class).where("role", "=", role);
        // With a null id only role is matched, so the first contact of that role is returned
        // whatever its id.
        if (id != null) {
            selector.where("id", "=", id);
        }
        return Ioc.getIoc().getDb().findFirst(selector);
    }

    @Override
    public List<NotificationMessageDB> getNotificationMessageCode(int contactId) {
        return Ioc.getIoc().getDb().findAll(Selector.from(NotificationMessageDB.class).where("contactId", "=", contactId));
    }
}
