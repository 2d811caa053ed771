/*
 * Covers one card's unpaid reservation list and one patient's paid list, each filled from the
 * local server. awaitList idles the looper until a list's adapter holds enough data rows. Rows are
 * then addressed from the header count onward, since an adapter that wraps headers counts them in
 * getItem and getView positions. Clicking a row's pay button, or a paid row, is checked through
 * the intent each one starts.
 */
package com.wellebex.reservationnum.v1;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumListRes;
import com.wellebex.reservationnum.v1.activity.ReservationNumListActivity;
import com.wellebex.reservationnum.v1.activity.ReservationNumPaidListActivity;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.patient.v1.CardsTestViews.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A card's unpaid reservations from the server, paying from a row, and the patient's paid list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationNumListTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    /** The list of the screen once the server's rows have arrived. */
    private static ListView awaitList(View root, int rows) {
        final ListView list = find(root, ListView.class);
        // Data rows are the adapter count minus headers and footers; for example, 4 with one
        // header and one footer means 2 rows. The null check comes first because the list has no
        // adapter until the answer arrives. The check uses >= so the wait ends once at least that
        // many rows are present.
        TestHospital.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows);
        return list;
    }

    @Test
    public void theUnpaidReservationsOfTheCardArriveAndARowGoesToPayment() {
        Intent intent = new Intent().putExtra("patientId", 20001L).putExtra("pcId", 30001L);
        ReservationNumListActivity activity = Robolectric.buildActivity(ReservationNumListActivity.class, intent).setup().get();
        ListView list = awaitList(activity.findViewById(R.id.regNumLvList), 2);
        // The wait only guaranteed at least two rows, so the exact count is asserted separately.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The first data row sits right after the headers, so its position is the header count;
        // for example, 1 with one header.
        int row = list.getHeaderViewsCount();
        ReservationNumListRes first = (ReservationNumListRes) list.getAdapter().getItem(row);
        // getView with a null convertView inflates a fresh row bound to that item, carrying the
        // row's own pay-button handler.
        View rowView = list.getAdapter().getView(row, null, list);
        assertEquals("待支付", ((TextView) rowView.findViewById(R.id.itemPayTvStatus)).getText().toString());
        rowView.findViewById(R.id.itemPayBtn).performClick();

        // The pay screen is started only after a server round trip, so the looper is idled until
        // an intent appears.
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationNumActionContants.ACTION_RESERVATION_NUM_PAY_V1.val(), pay.getAction());
        // The -1 defaults make a missing extra fail instead of matching; the row's oprId travels
        // to the pay screen as "regId".
        assertEquals((long) first.getOprId(), pay.getLongExtra("regId", -1));
        // The fee is compared as a double with a 0.001 tolerance.
        assertEquals(first.getRegFee(), pay.getDoubleExtra("regFee", -1), 0.001);
        // The card number travels as a string extra.
        assertEquals("0000302001", pay.getStringExtra("patCardNum"));
    }

    @Test
    public void thePaidListShowsThePatientsPaidRecords() {
        Intent intent = new Intent().putExtra("patientId", 20001L);
        ReservationNumPaidListActivity activity = Robolectric.buildActivity(ReservationNumPaidListActivity.class, intent).setup().get();
        ListView list = awaitList(activity.findViewById(R.id.regNumPaidLvList), 1);

        int row = list.getHeaderViewsCount();
        assertEquals(40003L, (long) ((ReservationNumListRes) list.getAdapter().getItem(row)).getOprId());
        // performItemClick with a null view and id 0 calls the list's item listener for that
        // position without any drawn row.
        list.performItemClick(null, row, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationNumActionContants.ACTION_RESERVATION_NUM_DETAIL_V1.val(), detail.getAction());
        // A row of the paid list opens the detail as type 2, the kind ReservationNumDetailPayTest
        // uses for paid records.
        assertEquals(2, detail.getIntExtra("detailType", -1));
        assertEquals(40003L, detail.getLongExtra("regId", -1));
    }
}
