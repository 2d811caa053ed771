/*
 * Checks message storage through the database helper. The store helper saves one identity for each
 * order, reusing one already stored, and then saves a number of messages under it. The test reads
 * unread counts and the paged consultation list, then marks one order read. The shared hospital
 * setup runs before each test, so counts start from the rows stored here.
 */
package com.wellebex.bridge.utils;

import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageDataBaseUtilTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    /**
     * The identity is looked up first, so a second call for the same order adds messages to the
     * same identity and does not make another. Each message's date is 1000 times its one-based
     * index: with count 2 the dates are 1000 and 2000.
     */
    private static void store(String orderId, String classType, String usId, int count) {
        MessageIdentityResDB identity = MessageDataBaseUtil.getIdentityByOrderId(orderId);
        if (identity == null) {
            identity = new MessageIdentityResDB();
            identity.setCiden("doc");
            identity.setOrderId(orderId);
            MessageDataBaseUtil.saveMessageIdentity(identity);
        }
        for (int i = 0; i < count; i++) {
            MessageResDB message = new MessageResDB();
            message.setIdenyityId(MessageDataBaseUtil.getMessageIdentityId(identity));
            message.setUsId(usId);
            message.setClassType(classType);
            message.setDate(1000L * (i + 1));
            MessageDataBaseUtil.saveMessage(message);
        }
    }

    @Test
    public void unreadCountsAreTheUsersAndReadingAnOrderClearsOnlyIt() {
        // User 10001 gets order 7001 (two NML), 7002 (one TRIAGE) and 50001 (one MYP); user 10002
        // gets 7005 (three NML). The expected 3 matches user 10001's two NML messages plus one
        // TRIAGE message, leaving out the MYP order and all of user 10002's rows.
        store("7001", "NML", "10001", 2);
        store("7002", "TRIAGE", "10001", 1);
        store("50001", "MYP", "10001", 1);
        store("7005", "NML", "10002", 3);
        assertEquals(3, MessageDataBaseUtil.countConsUnReadNum());
        assertEquals(2, MessageDataBaseUtil.countUnReadNumByOrderId("7001"));
        assertEquals(2, MessageDataBaseUtil.getDiagMessageCount());
        // One row per consultation, the newest first.
        assertEquals("7001", MessageDataBaseUtil.getDiagConsMsgListPaged(0, 1).get(0).getOrderId());
        assertEquals("7002", MessageDataBaseUtil.getDiagConsMsgListPaged(1, 1).get(0).getOrderId());

        // After 7001 is marked read, the consultation count drops from 3 to 1, the TRIAGE message
        // that is left. The MYP order keeps its 1, so the update touches only the order named.
        MessageDataBaseUtil.updateMessageReadStateByOrderId("7001");
        assertEquals(0, MessageDataBaseUtil.countUnReadNumByOrderId("7001"));
        assertEquals(1, MessageDataBaseUtil.countConsUnReadNum());
        assertEquals(1, MessageDataBaseUtil.countUnReadNumByOrderId("50001"));
    }
}
