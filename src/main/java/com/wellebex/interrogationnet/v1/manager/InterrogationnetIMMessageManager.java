/*
 * Persists and queries IMMessageResDB records through the database obtained from Ioc, using the
 * messageId column as the lookup key. saveOrUpdateIMMessage chooses between insert and update by
 * querying that key first. The three lookup methods each build the same equality selector and turn
 * any query exception into a null or false result.
 */
package com.wellebex.interrogationnet.v1.manager;

import com.wellebex.bridge.entity.db.IMMessageResDB;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;

import java.util.List;

public class InterrogationnetIMMessageManager {

    public static void saveOrUpdateIMMessage(IMMessageResDB messageRes) {
        String messageId = messageRes.getMessageId();
        if (isMessageExsit(messageId)) {
            IMMessageResDB storedMessage = getIMMessageById(messageId);
            // Copying the stored row's primary id onto the incoming object makes update overwrite
            // that row rather than add a second record for the same messageId.
            messageRes.setId(storedMessage.getId());
            Ioc.getIoc().getDb().update(messageRes);
        } else {
            Ioc.getIoc().getDb().saveBindingId(messageRes);
        }
    }

    public static void saveOrUpdateIMMessageList(List<IMMessageResDB> messageResList) {
        for (IMMessageResDB msg : messageResList) {
            saveOrUpdateIMMessage(msg);
        }
    }

    public static void deleteIMMessage(IMMessageResDB messageRes) {
        Ioc.getIoc().getDb().delete(messageRes);
    }

    public static void deleteIMMessageList(List<IMMessageResDB> messageResList) {
        Ioc.getIoc().getDb().deleteAll(messageResList);
    }

    public static IMMessageResDB getIMMessageById(String messageId) {
        IMMessageResDB msgDb = null;
        Selector selector = Selector.from(IMMessageResDB.class);
        selector.where("messageId", "=", messageId);
        // Returns null both when no row matches and when the query throws.
        try {
            msgDb = Ioc.getIoc().getDb().findFirst(selector);
        } catch (Exception e) {
        }
        return msgDb;
    }

    public static boolean isMessageExsit(String messageId) {
        boolean result = false;
        Selector selector = Selector.from(IMMessageResDB.class);
        selector.where("messageId", "=", messageId);
        try {
            IMMessageResDB db = Ioc.getIoc().getDb().findFirst(selector);
            if (db != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isMessageRead(String messageId) {
        boolean result = false;
        Selector selector = Selector.from(IMMessageResDB.class);
        selector.where("messageId", "=", messageId);
        try {
            IMMessageResDB db = Ioc.getIoc().getDb().findFirst(selector);
            if (db != null) {
                // A missing record and a failed query both report unread, so callers cannot tell
                // an absent message from an unread one.
                result = db.isRead();
            }
        } catch (Exception e) {
        }
        return result;
    }
}
