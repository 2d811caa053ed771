/*
 * Opens the booking notice for day type 1 and checks the gate: register without the agreement
 * ticked only shows a toast, while ticked it starts the district screen with the server's two
 * hospital areas and the same day type.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.wellebex.R;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The booking notice: the agreement must be ticked, then the hospital areas lead on. */
@RunWith(RobolectricTestRunner.class)
public class RegNoticeActivityTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void agreementThenAreas() {
        final RegNoticeActivity notice = Robolectric.buildActivity(RegNoticeActivity.class,
            new Intent().putExtra("appointmentDayType", 1)).setup().get();
        // With day type 1 the today block is hidden.
        assertEquals(View.GONE, notice.findViewById(R.id.regLLToday).getVisibility());
        notice.findViewById(R.id.regBtnRegister).performClick();
        // Unticked, the click stops at this toast.
        assertEquals(notice.getString(R.string.wellebex_reg_notice_no_deal_toast), ShadowToast.getTextOfLatestToast());

        ((CheckBox) notice.findViewById(R.id.regChkBox)).setChecked(true);
        // Lets the tick's work run before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notice.findViewById(R.id.regBtnRegister).performClick();
        TestHospital.await(() -> shadowOf(notice).peekNextStartedActivity() != null);
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(RegisterActionContants.ACTION_REGISTER_DISTRICT_V1.val(), next.getAction());
        // Both hospital areas are passed on, and the day type is kept.
        assertEquals(2, next.getParcelableArrayListExtra("hosAreaList").size());
        assertEquals(1, next.getIntExtra("appointmentDayType", 0));
    }
}
