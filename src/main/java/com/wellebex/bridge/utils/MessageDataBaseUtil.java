package com.wellebex.bridge.utils;

import com.wellebex.bridge.entity.db.MessageContactDB;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.table.Table;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored IM messages of the signed-in user: each message row (MessageResDB) belongs to a
 * conversation (MessageIdentityResDB, one per order). Consultation messages are those of any class
 * type but MYP (my doctors).
 */
public class MessageDataBaseUtil {

    private static String usId() {
        return WellebexUserManager.getInstance().getUsId();
    }

    /** The user's messages, newest first, with their conversation's photo, order, session and patient. */
    private static List<MessageDiagResDB> getUserMessages() {
        String sql = "SELECT m.*, mi.clg, mi.orderId, mi.sessionId, mi.patid FROM "
                + Table.get(MessageResDB.class).getTableName() + " m, " + Table.get(MessageIdentityResDB.class).getTableName()
                + " mi WHERE m.idenyityId = mi.idenyityId ORDER BY m.date DESC";
        List<MessageDiagResDB> rows = new ArrayList<>();
        String usId = usId();
        for (MessageDiagResDB row : Ioc.getIoc().getDb().findAll(sql, MessageDiagResDB.class, MessageResDB.class, MessageIdentityResDB.class)) {
            if (usId != null && usId.equals(row.getUsId())) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean isCons(MessageResDB message) {
        return !MessageClassType.MYP.getClassType().equals(message.getClassType());
    }

    /** Unread consultation messages. */
    public static int countConsUnReadNum() {
        int count = 0;
        for (MessageDiagResDB row : getUserMessages()) {
            if (isCons(row) && row.isRead() == 0) {
                count++;
            }
        }
        return count;
    }

    /** Unread messages of one order's conversation. */
    public static int countUnReadNumByOrderId(String orderId) {
        int count = 0;
        for (MessageDiagResDB row : getUserMessages()) {
            if (orderId != null && orderId.equals(row.getOrderId()) && row.isRead() == 0) {
                count++;
            }
        }
        return count;
    }

    /** The consultation conversations, each by its newest message, newest first. */
    private static List<MessageDiagResDB> getDiagConsMsgList() {
        Map<Long, MessageDiagResDB> newest = new LinkedHashMap<>();
        for (MessageDiagResDB row : getUserMessages()) {
            if (isCons(row) && !newest.containsKey(row.getIdenyityId())) {
                newest.put(row.getIdenyityId(), row);
            }
        }
        return new ArrayList<>(newest.values());
    }

    /** One page (pageIndex from 0) of the consultation conversations. */
    public static List<MessageDiagResDB> getDiagConsMsgListPaged(int pageIndex, int pageSize) {
        List<MessageDiagResDB> all = getDiagConsMsgList();
        int from = Math.min(all.size(), pageIndex * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    public static int getDiagMessageCount() {
        return getDiagConsMsgList().size();
    }

    /** The newest consultation message, or null. */
    public static MessageResDB getLastConsMessage() {
        for (MessageDiagResDB row : getUserMessages()) {
            if (isCons(row)) {
                return row;
            }
        }
        return null;
    }

    public static MessageIdentityResDB getIdentityByOrderId(String orderId) {
        return Ioc.getIoc().getDb().findFirst(Selector.from(MessageIdentityResDB.class).where("orderId", "=", orderId));
    }

    /** A message of the conversation, or null. */
    public static MessageResDB getMessageOneByIdentityId(long idenyityId) {
        return Ioc.getIoc().getDb().findFirst(Selector.from(MessageResDB.class).where("idenyityId", "=", idenyityId));
    }

    /** Stores the conversation; its generated id is then in it. */
    public static void saveMessageIdentity(MessageIdentityResDB identity) {
        Ioc.getIoc().getDb().saveBindingId(identity);
    }

    public static long getMessageIdentityId(MessageIdentityResDB identity) {
        return identity.getIdenyityId();
    }

    public static void saveMessage(MessageResDB message) {
        Ioc.getIoc().getDb().saveBindingId(message);
    }

    /** Marks every message of the contact's conversation read. */
    public static void updateDiagMessageReadState(MessageContactDB contact) {
        markRead(contact.getIdenyityId());
    }

    /** Marks every message of the order's conversation read. */
    public static void updateMessageReadStateByOrderId(String orderId) {
        MessageIdentityResDB identity = getIdentityByOrderId(orderId);
        if (identity != null) {
            markRead(identity.getIdenyityId());
        }
    }

    private static void markRead(long idenyityId) {
        MessageResDB unread;
        while ((unread = Ioc.getIoc().getDb().findFirst(Selector.from(MessageResDB.class)
                .where("idenyityId", "=", idenyityId).where("isRead", "=", 0))) != null) {
            unread.setIsRead(1);
            Ioc.getIoc().getDb().update(unread);
        }
    }
}
