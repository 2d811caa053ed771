/*
 * Robolectric tests of the message flow: offline messages polled from the server, IM messages
 * saved through MessageUtils.saveIMMessage, pushes sent as broadcasts, and the contact,
 * consultation and doctor list screens. Messages are either added to the server's
 * "offlineMessages" list or built in the test. They are then checked as notifications counted on
 * the shadow NotificationManager, rows in NotificationMessageDB, receipts in the server's
 * "msgReceipts" list, and rows of the list views. The private helpers find the first ListView
 * inside a view, read a TextView from a freshly built adapter row, and count rows without header
 * and footer views.
 */
package com.wellebex.message.v1;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.entity.db.MessageContactDB;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.main.v1.activity.MainActivity;
import com.wellebex.message.v1.activity.MessageConsListActivity;
import com.wellebex.message.v1.activity.MessageListActivity;
import com.wellebex.message.v1.activity.MessageMyDocLisActivity;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;
import com.wellebex.message.v1.util.MessageUtils;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.testsupport.TestHospital;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Both fields are set again in setUp for every test.
     */
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestHospital.setUp();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The home screen signed the user in to IM; its poller must not outlive this test. */
    @After
    public void tearDown() {
        MultimediaIMManager.getInstance().logoutIMServerWithOutClearUser();
    }

    @Test
    public void anOfflineMessageIsPolledShownStoredCountedAndListed() {
        // A random uuid makes the message unique, so the receipt and stored-row lookups by uuid
        // can only match this test's message.
        String uuid = UUID.randomUUID().toString();
        // The uuid is also put in the text, so rowOf finds only this message's contact row.
        String text = "您的检验报告已出 " + uuid;
        // The message is for user 10001 with hosid 302; the other-hospital test sends the same
        // shape with hosid 999 and expects it dropped.
        TestHospital.server().list("offlineMessages").add(offlineMessage(uuid, "10001", "302", text));

        // The Application's poller runs every two minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // Both the single notification and the server's receipt for this uuid must appear before
        // the screens are checked.
        TestHospital.await(() -> shadowOf(notifications).size() == 1);
        TestHospital.await(() -> TestHospital.server().find("msgReceipts", "uuid", uuid) != null);

        // The home screen is started with the extra initPosition 1, and the contact list is looked
        // up in that activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("initPosition", 1)).setup().get();
        // The looper is idled one more second so the contact list can be filled before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView contacts = listIn(activity.findViewById(R.id.messagelvList));
        // The contact row is found by its summary, which carries the title's "c" text and not the
        // body content.
        int row = rowOf(contacts, text);
        // The name comes from the title's "name" field, and the unread count of "1" is this one
        // message.
        assertEquals("系统消息", text(contacts, row, R.id.messageItemTvName));
        assertEquals("1", text(contacts, row, R.id.messageItemTvUnread));

        // The click passes a newly made row view; the intent it starts is used to build
        // MessageListActivity.
        contacts.performItemClick(contacts.getAdapter().getView(row, null, contacts), row, row);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView messages = listIn(list.findViewById(R.id.messageRoleListView));
        assertEquals(1, rows(messages));
        // Inside the conversation the summary shows the body's "content" field, unlike the contact
        // row.
        assertEquals("请到门诊楼取报告", text(messages, 0, R.id.messageItemTvSummary));
    }

    @Test
    public void doctorMessagesArrivingTogetherInTheBackgroundEachKeepTheirNotification() {
        // No process of the app in the foreground.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        // Both texts belong to order 7001 and are saved back to back; waiting for two
        // notifications checks that the second does not replace the first.
        for (String content : new String[]{"请按时服药", "明天上午复诊"}) {
            MultimediaChatTextEntity text = new MultimediaChatTextEntity();
            text.setClassType(MessageClassType.NML.getClassType());
            text.setOrderId(7001L);
            text.setTime(System.currentTimeMillis());
            text.setContent(content);
            text.setPushTitle("王建国：" + content);
            MessageUtils.saveIMMessage(app, notifications, text, 0);
        }
        TestHospital.await(() -> shadowOf(notifications).size() == 2);
    }

    @Test
    public void aPushWithAWrongKeyIsIgnored() {
        String uuid = UUID.randomUUID().toString();
        // The message is valid except for the key in the NOTIFICATION_API extra.
        app.sendBroadcast(push(offlineMessage(uuid, "10001", "302", "伪造的消息"), "not-the-key"));
        // Idling the main looper delivers the broadcast, so the checks below run after the
        // receiver has handled it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(notifications).size());
        assertNull(stored(uuid));
    }

    @Test
    public void theConsultationListShowsTheServersConsultation() {
        MultimediaChatTextEntity text = new MultimediaChatTextEntity();
        text.setClassType(MessageClassType.NML.getClassType());
        text.setOrderId(7001L);
        text.setTime(System.currentTimeMillis());
        text.setContent("医生您好");
        MessageUtils.saveIMMessage(app, notifications, text, 0);
        // Waits until the contact of message type 3 has a summary, which shows the saved message
        // has reached the contact list.
        TestHospital.await(() -> contactOfType(3).getSummary() != null);

        MessageConsListActivity activity = Robolectric.buildActivity(MessageConsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = listIn(activity.findViewById(R.id.messageListView));
        assertEquals(1, rows(list));
        // The names come from the server's data, since the saved message carries no names.
        assertEquals("王建国 - 张三", text(list, 0, R.id.messageItemTvName));
        assertEquals("医生您好", text(list, 0, R.id.messageItemTvSummary));
    }

    @Test
    public void myDoctorsListsTheServersDoctorsOfTheChosenPatient() {
        MessageMyDocLisActivity activity = Robolectric.buildActivity(MessageMyDocLisActivity.class).setup().get();
        final ListView list = listIn(activity.findViewById(R.id.docListView));
        // The doctors load asynchronously, so the test waits for an adapter that has at least one
        // row.
        TestHospital.await(() -> list.getAdapter() != null && rows(list) > 0);

        assertEquals(1, rows(list));
        assertEquals("王建国", text(list, 0, R.id.messageItemTvName));
        // The patient selector shows the chosen patient after the "就诊人：" prefix.
        assertEquals("就诊人：张三", ((TextView) activity.findViewById(R.id.patSelSpn)).getText().toString());
    }

    @Test
    public void aMessageOfAnotherHospitalIsDropped() {
        String uuid = UUID.randomUUID().toString();
        TestHospital.server().list("offlineMessages").add(offlineMessage(uuid, "10001", "999", "别家医院的消息"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // The server still gets a receipt for a dropped message, so waiting for it shows the poll
        // has handled the message.
        TestHospital.await(() -> TestHospital.server().find("msgReceipts", "uuid", uuid) != null);
        // A further idle runs any follow-up main-thread work before the test checks that nothing
        // was shown or stored.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(notifications).size());
        assertNull(stored(uuid));
    }

    /**
     * Builds a message with the top-level uuid, the user id and the title and message objects; the
     * title carries the text as "c", and the body carries hosid and the content shown in the
     * conversation. JSONObject(true) keeps the keys in insertion order.
     */
    private static JSONObject offlineMessage(String uuid, String usId, String hosId, String text) {
        JSONObject title = new JSONObject(true);
        title.put("c", text);
        title.put("uuid", uuid);
        title.put("role", "sys");
        title.put("id", uuid);
        title.put("name", "系统消息");
        JSONObject body = new JSONObject(true);
        body.put("ts", System.currentTimeMillis());
        body.put("cd", "report");
        body.put("hosid", hosId);
        body.put("content", "请到门诊楼取报告");
        JSONObject message = new JSONObject(true);
        message.put("uuid", uuid);
        message.put("id", usId);
        message.put("title", title);
        message.put("message", body);
        return message;
    }

    /** A live push, as the push client sends it. */
    private Intent push(JSONObject message, String key) {
        // The action is the package name plus ".SHOW_NOTIFICATION", and setPackage limits delivery
        // to this app.
        Intent intent = new Intent(app.getPackageName() + ".SHOW_NOTIFICATION");
        intent.setPackage(app.getPackageName());
        intent.putExtra("NOTIFICATION_ID", message.getString("id"));
        intent.putExtra("NOTIFICATION_TITLE", message.getJSONObject("title").toJSONString());
        intent.putExtra("NOTIFICATION_MESSAGE", message.getJSONObject("message").toJSONString());
        // The receiver checks this key; the wrong-key test passes "not-the-key".
        intent.putExtra("NOTIFICATION_API", key);
        return intent;
    }

    /**
     * Returns the first NotificationMessageDB row with that uuid; the tests expect null when the
     * message was not stored.
     */
    private static NotificationMessageDB stored(String uuid) {
        return Ioc.getIoc().getDb().findFirst(Selector.from(NotificationMessageDB.class).where("uuid", "=", uuid));
    }

    /**
     * Searches user 10001's notification contacts for the given message type and returns null if
     * none match.
     */
    private MessageContactDB contactOfType(int type) {
        for (MessageContactDB contact : new com.wellebex.message.v1.manager.NotificationManager().getNotificationContacts("10001")) {
            if (contact.getMessageType() == type) return contact;
        }
        return null;
    }

    /**
     * Depth-first search that returns the first ListView found, the view itself included, or null.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /**
     * The row is built through the adapter and not taken from the list's children, so rows that
     * are not laid out can still be read.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The row whose summary is that text. */
    private static int rowOf(ListView list, String summary) {
        // When no row matches, the AssertionError fails the test and names the missing text.
        for (int i = 0; i < rows(list); i++) {
            if (summary.equals(text(list, i, R.id.messageItemTvSummary))) return i;
        }
        throw new AssertionError("no row " + summary);
    }

    /** The list's rows, without the load-more footer. */
    private static int rows(ListView list) {
        // Headers are subtracted as well as footers: an adapter count of 6 with one footer and no
        // header gives 5 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
