/*
 * Checks the reservation detail screen, and the pay screen it leads to, against the local hospital
 * server. detail() builds ReservationNumDetailActivity from an intent whose "detailType" picks the
 * kind of record, then waits until either a status text or the empty view shows. The unpaid path
 * ends on the unpaid hint toast with no next screen. The last test adds its own record to the
 * server's "reservations" list and removes it afterwards, because that store is shared by the
 * whole run.
 */
package com.wellebex.reservationnum.v1;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.reservationnum.v1.activity.ReservationNumDetailActivity;
import com.wellebex.reservationnum.v1.activity.ReservationNumPayActivity;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reservation's detail from the server, paying it (the payment stand-in answers unpaid), a paid
 * record's detail, a record with no data, and one without expected visit times.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationNumDetailPayTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    private static ReservationNumDetailActivity detail(Intent intent) {
        ReservationNumDetailActivity activity = Robolectric.buildActivity(ReservationNumDetailActivity.class, intent).setup().get();
        // Accepting both outcomes lets one helper serve records with data and ids without any. If
        // neither shows within 10 seconds, await throws an AssertionError naming the latest toast
        // and dialog.
        TestHospital.await(() -> ((TextView) activity.findViewById(R.id.regNumTvStatus)).getText().length() > 0
                || activity.findViewById(R.id.wellebexEmptyContainer).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void anUnpaidReservationGoesToPayAndTheUnpaidAnswerStaysOnThePayScreen() {
        // Type 1 gets its regId as the string "A40001" plus a pcId, while the type-2 calls below
        // pass a long regId and no pcId.
        ReservationNumDetailActivity activity = detail(new Intent().putExtra("detailType", 1).putExtra("patientId", 20001L)
                .putExtra("pcId", 30001L).putExtra("regId", "A40001"));
        assertEquals("待支付", ((TextView) activity.findViewById(R.id.regNumTvStatus)).getText().toString());
        activity.findViewById(R.id.regNumPayBtn).performClick();
        // No wait is needed here: the detail has already loaded, and the click starts the pay
        // screen directly.
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationNumActionContants.ACTION_RESERVATION_NUM_PAY_V1.val(), payIntent.getAction());

        // Built from the exact intent the detail screen started, so the pay screen sees the extras
        // the detail screen chose.
        ReservationNumPayActivity pay = Robolectric.buildActivity(ReservationNumPayActivity.class, payIntent).setup().get();
        final RoundCornerButton payButton = (RoundCornerButton) pay.findViewById(R.id.regNumPayBtnPay);
        // The pay button turning enabled is the sign that the pay screen's fee has loaded.
        TestHospital.await(payButton::isEnabled);
        // Expects a fee of 50, shown with a full-width yen sign and two decimals.
        assertEquals("￥50.00", ((TextView) pay.findViewById(R.id.regNumPayTvFee)).getText().toString());
        payButton.performClick();

        // Both parts must hold before checking below: the unpaid hint was the latest toast, and
        // the button is enabled again, so the answer has been fully handled.
        TestHospital.await(() -> pay.getString(R.string.wellebex_pay_unpaid_hint).equals(ShadowToast.getTextOfLatestToast()) && payButton.isEnabled());
        // A null here means the unpaid answer started no success screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPaidRecordShowsItsDetailAndARecordWithNoDataTheEmptyView() {
        ReservationNumDetailActivity paid = detail(new Intent().putExtra("detailType", 2).putExtra("patientId", 20001L).putExtra("regId", 40003L));
        assertEquals("预约成功", ((TextView) paid.findViewById(R.id.regNumTvStatus)).getText().toString());
        // The take-certificate row shows the record's certificate number through
        // CustomRegInfoView's content text.
        assertEquals("8829", ((CustomRegInfoView) paid.findViewById(R.id.regNumDetailTvTakeCert)).getContentText().toString());
        // A paid record hides the whole pay area.
        assertEquals(View.GONE, paid.findViewById(R.id.regNumPayLayout).getVisibility());

        // The server holds no record for regId 49999, so the screen falls back to its empty
        // container.
        ReservationNumDetailActivity none = detail(new Intent().putExtra("detailType", 2).putExtra("patientId", 20001L).putExtra("regId", 49999L));
        assertEquals(View.VISIBLE, none.findViewById(R.id.wellebexEmptyContainer).getVisibility());
    }

    @Test
    public void aRecordWithoutExpectedTimesHidesTheVisitTimeRow() {
        // The record carries a date and a day part but no other visit-time fields, which is the
        // case under test.
        JSONObject record = JSON.parseObject("{\"oprId\": 49001, \"accessOprId\": \"A49001\", \"patId\": 20001, \"pcId\": 30001,"
                + " \"payStatus\": 1, \"deptName\": \"儿科\", \"expectDate\": \"2026-12-11\", \"dayType\": \"上午\", \"regFee\": 20.0}");
        TestHospital.server().list("reservations").add(record);
        // The finally block removes the record even when an assertion fails, leaving the shared
        // list as it was.
        try {
            ReservationNumDetailActivity activity = detail(new Intent().putExtra("detailType", 2).putExtra("patientId", 20001L).putExtra("regId", 49001L));
            assertEquals(View.GONE, activity.findViewById(R.id.regNumDetailTvVisitDate).getVisibility());
            // The divider above the visit-date row is hidden along with it, so no stray line is
            // left.
            assertEquals(View.GONE, activity.findViewById(R.id.regNumDetailDivideOne).getVisibility());
        } finally {
            TestHospital.server().list("reservations").remove(record);
        }
    }
}
