/*
 * Runs the doctor detail screen against the test server that TestHospital provides. The first test
 * reaches the screen through its intent action and waits for the follow button and the schedule
 * rows. It then follows and unfollows, checking the count and user 10001's followDocs list on the
 * server after each tap. The second test opens the screen with extras that say not followed and
 * expects it to show followed with a count of 1, as the server holds.
 */
package com.wellebex.doctor.v1.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.R;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.interrogationnet.v1.fragment.InterrogationnetConsBizFragment;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's screen: reached by its action, with the consultation part, follow and unfollow kept
 * by the server; a doctor the user follows shows so, whatever the opening screen knew.
 */
@RunWith(RobolectricTestRunner.class)
public class HosDocDetailActivityTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void followAndUnfollowTheDoctor() {
        Intent intent = new Intent(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("docId", 1004L).putExtra("docName", "陈静").putExtra("docIsFocused", false).putExtra("appointmentDayType", 1)
                .putExtra("appointmentShowDis", true);
        // Resolving through the package manager checks that the manifest maps the action to this
        // activity before the test builds it directly.
        assertEquals(HosDocDetailActivity.class.getName(),
            RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        HosDocDetailActivity activity = Robolectric.buildActivity(HosDocDetailActivity.class, intent).setup().get();
        TestHospital.await(() -> activity.findViewById(R.id.docAttentBtn) != null);
        final TextView follow = (TextView) activity.findViewById(R.id.docAttentBtn);
        final TextView count = (TextView) activity.findViewById(R.id.docBaseTvFocusNum);
        final LinearLayout schedules = (LinearLayout) activity.findViewById(R.id.docDetailLlSch);
        // Waits for at least one schedule row, and the next line checks the consultation fragment
        // in its frame, so the screen's parts are in place before the follow tap.
        TestHospital.await(() -> schedules.getChildCount() > 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.docDetailFlCons) instanceof InterrogationnetConsBizFragment);

        follow.performClick();
        // The button is expected to be enabled again and the count to read 1 once the follow
        // request has finished.
        TestHospital.await(() -> follow.isEnabled() && "1".equals(count.getText().toString()));
        JSONArray followed = TestHospital.server().find("users", "usId", 10001).getJSONArray("followDocs");
        // The server's JSON may hold the id as a long or as an int, so both are checked.
        assertTrue(followed.contains(1004L) || followed.contains(1004));
        // Once the doctor is followed, the button shows the focus_num_hint string; the second test
        // expects the same text for a doctor already followed.
        assertEquals(activity.getString(R.string.wellebex_doc_intro_focus_num_hint), follow.getText().toString());

        // One second of main-looper time passes between the two taps, like a user tapping again a
        // moment later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        follow.performClick();
        TestHospital.await(() -> follow.isEnabled() && "0".equals(count.getText().toString()));
        followed = TestHospital.server().find("users", "usId", 10001).getJSONArray("followDocs");
        assertFalse(followed.contains(1004L) || followed.contains(1004));
    }

    @Test
    public void aFollowedDoctorFromTheRecommendedListShowsFollowed() {
        // the extras the home screen's recommended doctor sends: never followed
        Intent intent = new Intent().putExtra("docId", 1001L).putExtra("docName", "王建国").putExtra("docIsFocused", false)
                .putExtra("appointmentShowSch", false).putExtra("appointmentDayType", 1).putExtra("hosAreaId", -1L);
        // The intent has no action and is built straight for the class, with the extras the
        // recommended list sends.
        HosDocDetailActivity activity = Robolectric.buildActivity(HosDocDetailActivity.class, intent).setup().get();
        TestHospital.await(() -> activity.findViewById(R.id.docAttentBtn) != null);
        assertEquals(activity.getString(R.string.wellebex_doc_intro_focus_num_hint),
            ((TextView) activity.findViewById(R.id.docAttentBtn)).getText().toString());
        // The count of 1 and the followed text come from the server's data for doctor 1001, even
        // though docIsFocused was false.
        assertEquals("1", ((TextView) activity.findViewById(R.id.docBaseTvFocusNum)).getText().toString());
    }
}
