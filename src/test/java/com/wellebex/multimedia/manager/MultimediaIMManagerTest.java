/*
 * Exercises the IM manager against the TestHospital server in three cases: a text send that lands
 * in the server's store, a send that fails once the user is signed out, and the sync at sign-in
 * that turns waiting doctor texts into one recent contact. Sends and syncs answer through
 * callbacks, so each test waits on a callback's field or flag with TestHospital.await. tearDown
 * logs the singleton out of the IM server so that one test's session does not carry into the next.
 */
package com.wellebex.multimedia.manager;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.multimedia.ImDoctor;
import com.wellebex.multimedia.callback.MultimediaSendIMMessageCallBack;
import com.wellebex.multimedia.entity.RecentContactEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.testsupport.TestHospital;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MultimediaIMManagerTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @After
    public void tearDown() {
        MultimediaIMManager.getInstance().logoutIMServer();
    }

    /** Follows one send: the uuid it succeeded or failed with. */
    private static class SendResult extends MultimediaSendIMMessageCallBack {
        /**
         * Set only by onSuccess; it stays null until the send answers, which is what the tests
         * wait on.
         */
        String sent;
        String failed;

        /**
         * Views and upload progress play no part in these checks, so these overrides are left
         * empty.
         */
        @Override
        public void setView(android.view.View view) {
        }

        @Override
        public void onUpload(String percent) {
        }

        @Override
        public void onSuccess(String uuid) {
            sent = uuid;
        }

        @Override
        public void onFailed(String uuid) {
            failed = uuid;
        }
    }

    @Test
    public void sentTextReachesTheServer() {
        final SendResult result = new SendResult();
        // The receiver details must be set before sending; the order id given here, 7001, is what
        // the stored message's orderId is checked against below.
        MultimediaIMManager.getInstance().setSendOtherInfo(20001L, "张三", "13800000001", "NML", "7001");
        // The id is read from the returned message straight away so that it can be matched with
        // the uuid the callback gets later.
        String msgId = MultimediaIMManager.getInstance().sendTextMessage("胸口有点闷", result).getMsgId();
        TestHospital.await(() -> result.sent != null);
        assertEquals(msgId, result.sent);
        // ImDoctor.lastSent gives the server-side record of the last send; its kind, content and
        // order id must match what was sent.
        JSONObject stored = ImDoctor.lastSent();
        assertEquals("MultimediaChatTextEntity", stored.getString("kind"));
        assertEquals("胸口有点闷", stored.getJSONObject("message").getString("content"));
        assertEquals(7001L, stored.getJSONObject("message").getLongValue("orderId"));
    }

    @Test
    public void aMessageSentSignedOutFails() {
        // With the user info cleared, the send must end in onFailed carrying the same id that
        // sendTextMessage returned.
        WellebexUserManager.clearUserInfo();
        final SendResult result = new SendResult();
        String msgId = MultimediaIMManager.getInstance().sendTextMessage("还在吗", result).getMsgId();
        TestHospital.await(() -> result.failed != null);
        assertEquals(msgId, result.failed);
    }

    @Test
    public void doctorMessagesWaitingAtSignInBecomeRecentContacts() {
        // Two texts are posted under the same type and order before the sync, so they are expected
        // to fold into one contact with two unread.
        ImDoctor.postText("NML", 7001, "请把检查结果发给我");
        ImDoctor.postText("NML", 7001, "今天方便吗？");
        final boolean[] synced = new boolean[1];
        MultimediaIMManager manager = MultimediaIMManager.getInstance();
        // The sync observer is started before the completion callback is registered; the test then
        // waits for that callback to set the flag.
        manager.initObserveLoginSyncDataStatus();
        manager.observeSyncDataCompletedEvent(() -> synced[0] = true);
        TestHospital.await(() -> synced[0]);
        // The sync also takes the hospital's consultation modules from the server.
        assertTrue(SharedPreferencesUtil.getXmlBooleanData("hasFreeConsModule"));
        assertFalse(SharedPreferencesUtil.getXmlBooleanData("hasExpertConsModule"));
        final List<RecentContactEntity> contacts = new ArrayList<>();
        manager.getRecentContactList(contacts::addAll);
        assertEquals(1, contacts.size());
        assertEquals(2, contacts.get(0).getUnReadCount());
        // The contact's uuid fetches its newest message, whose class type must be the one the
        // texts were posted under.
        List<BaseCustomMessageEntity> newest = manager.getMessageListByUuidList(Collections.singletonList(contacts.get(0).getUuId()));
        assertEquals("NML", newest.get(0).getClassType());
        // After the unread count of that contact is cleared, the test expects the recent contact
        // list to come back empty.
        manager.clearUnreadCountByAccount(contacts.get(0).getContactId());
        contacts.clear();
        manager.getRecentContactList(contacts::addAll);
        assertTrue(contacts.isEmpty());
    }
}
