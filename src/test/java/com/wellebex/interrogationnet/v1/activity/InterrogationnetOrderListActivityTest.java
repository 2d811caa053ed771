/*
 * Exercises the consultation order screen, whose container holds one list per tab. listsIn gathers
 * every ListView under a view, and row scans those lists for a consultation id and returns a
 * freshly built row for it. setUp turns on two module flags after TestHospital.setUp. The first
 * test clicks a free consultation and expects a toast and no started activity, then clicks a paid
 * one and expects a chat intent. The second test adds eleven paid consultations, waits for a first
 * page of ten, points the server address at a closed port and scrolls to force a failing next-page
 * request. It then checks that the ten rows stay, and a finally block removes the added data.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterrogationnetOrderListActivityTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
        // Both flags are written before any test builds the activity, so they are already in place
        // when it starts.
        SharedPreferencesUtil.setData("hasInterrogationModule", true);
        SharedPreferencesUtil.setData("hasFreeConsModule", true);
    }

    private static void listsIn(View view, List<ListView> lists) {
        // Unlike listIn, this collects every ListView it finds and does not search inside a list
        // once found.
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listsIn(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The row of the consultation in whichever tab shows it, or null. */
    private static View row(List<ListView> lists, long consId) {
        for (ListView list : lists) {
            // The scan runs over each list's data-row count as computed by the doc list test's
            // rows helper.
            for (int i = 0; i < InterrogationnetDocListActivityTest.rows(list); i++) {
                // Each item is cast to ConsultationDetailRes, and the first item whose consId
                // matches wins.
                if (((ConsultationDetailRes) list.getItemAtPosition(i)).getConsId() == consId) {
                    // Returns a new row built by the adapter, not the view on screen; the test
                    // then clicks views inside it.
                    return list.getAdapter().getView(i, null, list);
                }
            }
        }
        // Returns null while no list holds the id, which is the condition the awaits poll on.
        return null;
    }

    @Test
    public void myConsultationsOpenTheChatOrTellANewFreeOneIsWaiting() {
        InterrogationnetOrderListActivity activity = Robolectric.buildActivity(InterrogationnetOrderListActivity.class).setup().get();
        final List<ListView> lists = new ArrayList<>();
        // The lists are collected once, right after setup, and the same list objects are polled
        // afterwards.
        listsIn(activity.findViewById(R.id.chatOrderContainer), lists);
        // Free consultations (7002) in one tab, paid ones (7001, 7003, 7004) in the other.
        TestHospital.await(() -> lists.size() == 2 && row(lists, 7002) != null && row(lists, 7001) != null);

        // Clicking the content area of free consultation 7002 must show the new-triage hint toast.
        row(lists, 7002).findViewById(R.id.docLlContent).performClick();
        assertEquals(activity.getString(R.string.wellebex_interrogationnet_triage_new_hint), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started since the last call, so
        // this confirms the free row opened no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Paid consultation 7001 opens the chat screen instead.
        row(lists, 7001).findViewById(R.id.docLlContent).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1.val(), chat.getAction());
        // The default of -1 makes a missing consId fail the assertion.
        assertEquals(7001L, chat.getLongExtra("consId", -1));
        assertEquals("PHOTO_TEXT", chat.getStringExtra("consType"));
    }

    @Test
    public void aFailedLoadMoreKeepsTheRowsShown() throws Exception {
        // Signs in with a different account than the default before the screen is built; the added
        // consultations carry usId 10002.
        TestHospital.signIn("13800000002", TestHospital.PASSWORD);
        List<JSONObject> added = new ArrayList<>();
        // Builds eleven consultations with ids 7200 to 7210, one more than the page size of ten
        // checked below.
        for (int i = 0; i < 11; i++) {
            added.add(JSON.parseObject("{\"consId\": " + (7200 + i) + ", \"usId\": 10002, \"docId\": 1001, \"consType\": \"PHOTO_TEXT\","
                    + " \"consStatus\": \"CONSULTING\", \"consPrice\": 20.0, \"createTime\": \"2026-12-15 09:00:00\"}"));
        }
        // The objects are added to the server's live list, and the finally block removes the same
        // objects so later tests do not see them.
        TestHospital.server().list("consultations").addAll(added);
        try {
            InterrogationnetOrderListActivity activity = Robolectric.buildActivity(InterrogationnetOrderListActivity.class).setup().get();
            final List<ListView> lists = new ArrayList<>();
            listsIn(activity.findViewById(R.id.chatOrderContainer), lists);
            // Waits until consultation 7210 appears in one of the tabs.
            TestHospital.await(() -> row(lists, 7210) != null);
            // The paid tab shows the first page: 10 of the 11.
            ListView paid = InterrogationnetDocListActivityTest.rows(lists.get(0)) == 10 ? lists.get(0) : lists.get(1);
            // The paid tab is whichever list has exactly ten rows, i.e. one page.
            assertEquals(10, InterrogationnetDocListActivityTest.rows(paid));

            // The next page's request finds no server.
            int closed;
            // Binding port 0 gets a free port from the OS. Closing the socket at once leaves
            // nothing listening there, so connections to that port are refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                closed = socket.getLocalPort();
            }
            // Rewrites the REST base address to the closed port, then reinitialises
            // WellebexServerManager with it.
            DebugConfig.saveServerConfig(activity, "wellebexServerRest", "http://localhost:" + closed + "/rest/");
            WellebexServerManager.init(activity);
            // The toast count is taken before scrolling so that only a toast shown afterwards
            // satisfies the wait.
            int toasts = ShadowToast.shownToastCount();
            // Selecting position 9, the tenth and last row, scrolls to the end of the first page
            // and triggers the next-page request.
            paid.setSelection(9);
            String netFail = activity.getString(R.string.wellebex_net_fail_msg);
            // The wait needs both a newer toast and the network-failure text, so an older
            // identical toast cannot pass it.
            TestHospital.await(() -> ShadowToast.shownToastCount() > toasts && netFail.equals(ShadowToast.getTextOfLatestToast()));
            // After the failed load, the ten rows already shown remain.
            assertEquals(10, InterrogationnetDocListActivityTest.rows(paid));
        } finally {
            // Runs even when an assertion fails, and removes exactly the eleven objects added
            // above.
            TestHospital.server().list("consultations").removeAll(added);
        }
    }
}
