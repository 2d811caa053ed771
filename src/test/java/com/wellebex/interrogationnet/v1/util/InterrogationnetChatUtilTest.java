/*
 * Calls InterrogationnetChatUtil.createPayOrder for consultation 7004 from a doctor list activity
 * and checks the chat intent it leads to. It then checks the server records that result: a pay
 * order typed as an online consultation, and the consultation moved to CONSULTING. The test waits
 * for the chat screen to start before reading the server data.
 */
package com.wellebex.interrogationnet.v1.util;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.interrogationnet.v1.activity.InterrogationnetDocListActivity;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterrogationnetChatUtilTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void createPayOrderOrdersStartsTheConsultationAndOpensTheChat() {
        final InterrogationnetDocListActivity activity = Robolectric.buildActivity(InterrogationnetDocListActivity.class).setup().get();
        // A progress dialog is open when createPayOrder runs.
        activity.showProgressDialog(activity);
        InterrogationnetChatUtil.createPayOrder(activity, 7004L, "PHOTO_TEXT");
        // The chat start may come after the server calls finish, so the test polls with peek and
        // leaves the intent queued.
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1.val(), chat.getAction());
        assertEquals(7004L, chat.getLongExtra("consId", -1));
        // fromSource must be 1; the default of -1 makes a missing extra fail.
        assertEquals(1, chat.getIntExtra("fromSource", -1));
        assertNotNull(TestHospital.server().find("payOrders", "bizId", 7004));
        // The pay order is found on the server by a bizId equal to the consultation id.
        JSONObject order = TestHospital.server().find("payOrders", "bizId", 7004);
        assertEquals(PayBizType.OnlineConsultation.getCode(), order.getIntValue("payBizType"));
        // Paying moves the consultation's status on the server to CONSULTING.
        assertEquals("CONSULTING", TestHospital.server().find("consultations", "consId", 7004).getString("consStatus"));
    }
}
