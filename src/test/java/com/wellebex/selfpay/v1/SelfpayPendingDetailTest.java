/*
 * Covers a visit's pending-fees screen and its handoff to the self-pay screen. pendingFeesOf
 * builds SelfpayPendingDetailActivity for a patient id and waits until the self-cost text is
 * filled, the sign that the server's fees have loaded. Patient 20001's fees go to payment with
 * their amounts and ids, and patient 20002's are refused by the server with a dialog. With no
 * patient extra, the screen still loads fees; that path continues to the pay screen, which ends on
 * the unpaid hint.
 */
package com.wellebex.selfpay.v1;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.selfpay.v1.activity.SelfpayPayActivity;
import com.wellebex.selfpay.v1.activity.SelfpayPendingDetailActivity;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.wellebex.patient.v1.CardsTestViews.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A visit's pending fees from the server, going to pay them (also for the default patient, when
 * none is chosen), and fees already in payment (an item without a unit price hides that line).
 */
@RunWith(RobolectricTestRunner.class)
public class SelfpayPendingDetailTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    private SelfpayPendingDetailActivity pendingFeesOf(long patientId) {
        SelfpayPendingDetailActivity activity = Robolectric.buildActivity(SelfpayPendingDetailActivity.class,
                new Intent().putExtra("patientId", patientId)).setup().get();
        final TextView selfCost = (TextView) activity.findViewById(R.id.selfpayTvSelfCost);
        // The self-cost text stays empty until the server's fees arrive, so a non-empty text ends
        // the wait.
        TestHospital.await(() -> selfCost.getText().length() > 0);
        return activity;
    }

    @Test
    public void thePendingFeesAreListedAndTheChosenOnesGoToPayment() {
        SelfpayPendingDetailActivity activity = pendingFeesOf(20001L);
        // A self cost of 123.5 is shown as "¥123.50", two decimals with a half-width yen sign.
        assertEquals("¥123.50", ((TextView) activity.findViewById(R.id.selfpayTvSelfCost)).getText().toString());

        // The click goes through a server check before the pay screen is started, hence the wait
        // below.
        activity.findViewById(R.id.selfpayBtnPay).performClick();

        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfpayActionContants.ACTION_SELPAY_PENDING_PAY_V1.val(), pay.getAction());
        // These extras match the ones SelfpayPayTest hands to the pay screen directly, so the two
        // tests cover both sides of the handoff.
        assertEquals(123.5, pay.getDoubleExtra("selfpayCost", 0), 0.001);
        assertEquals(178.0, pay.getDoubleExtra("selfpayTotalCost", 0), 0.001);
        // "feeList" is a JSON string, so it is checked with contains for each fee id, whatever
        // their order.
        assertTrue(pay.getStringExtra("feeList").contains("50001") && pay.getStringExtra("feeList").contains("50002"));
    }

    @Test
    public void feesAlreadyInPaymentGiveTheServersMessageInADialog() {
        SelfpayPendingDetailActivity activity = pendingFeesOf(20002L);
        ListView list = (ListView) activity.findViewById(R.id.selfpayPendingDetailListView);
        // getView with a null convertView inflates the row at adapter position 1, bound to that
        // fee item.
        View item = list.getAdapter().getView(1, null, list);
        assertEquals("挂号费", ((TextView) item.findViewById(R.id.itemTvName)).getText().toString());
        // An item without a unit price hides that line instead of showing an empty or zero price.
        assertEquals(View.GONE, item.findViewById(R.id.itemTvUnitPrice).getVisibility());

        activity.findViewById(R.id.selfpayBtnPay).performClick();

        // The server refuses fees already in payment, and its message is shown in a dialog rather
        // than opening the pay screen.
        TestHospital.await(() -> dialogText().contains("该费用正在缴费中"));
    }

    @Test
    public void withoutAChosenPatientTheDefaultPatientsFeesReachThePayScreenWhichStaysUnpaid() {
        // Built with no intent extras, so no patient id is given.
        SelfpayPendingDetailActivity activity = Robolectric.buildActivity(SelfpayPendingDetailActivity.class).setup().get();
        final TextView selfCost = (TextView) activity.findViewById(R.id.selfpayTvSelfCost);
        TestHospital.await(() -> selfCost.getText().length() > 0);

        activity.findViewById(R.id.selfpayBtnPay).performClick();
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfpayActionContants.ACTION_SELPAY_PENDING_PAY_V1.val(), payIntent.getAction());
        // The fee id 50001, also seen for patient 20001 above, shows that fees were loaded without
        // a chosen patient.
        assertTrue(payIntent.getStringExtra("feeList").contains("50001"));

        SelfpayPayActivity pay = Robolectric.buildActivity(SelfpayPayActivity.class, payIntent).setup().get();
        final View payButton = pay.findViewById(R.id.selfpayBtnPay);
        TestHospital.await(payButton::isEnabled);
        payButton.performClick();
        // The pay screen reached this way behaves like the directly built one: the unpaid hint,
        // the button enabled again, and no next screen.
        TestHospital.await(() -> pay.getString(R.string.wellebex_pay_unpaid_hint).equals(ShadowToast.getTextOfLatestToast()) && payButton.isEnabled());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
