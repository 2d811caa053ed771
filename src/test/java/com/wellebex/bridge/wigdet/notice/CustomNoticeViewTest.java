/*
 * After signed-out setup, checks that the notice becomes visible with the configured text as soon
 * as setContent names a known reminder. With an unknown reminder key it hides itself (GONE), again
 * with no waiting.
 */
package com.wellebex.bridge.wigdet.notice;

import android.view.View;

import com.wellebex.testsupport.TestHospital;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomNoticeViewTest {

    @Test
    public void showsTheConfiguredNoticeAtOnceOrHidesItself() {
        TestHospital.setUpSignedOut();
        CustomNoticeView notice = new CustomNoticeView(RuntimeEnvironment.getApplication(), null);

        notice.setContent("register", "3", "reminderBeforePay");
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("请在倒计时结束前完成支付", notice.getText().toString());

        // The same view is reused, so an unknown key switches a notice that is already visible to
        // GONE.
        notice.setContent("register", "3", "noSuchReminder");
        assertEquals(View.GONE, notice.getVisibility());
    }
}
