package com.wellebex.patient.v1;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.fee.v1.activity.FeePatientActivity;
import com.wellebex.reservationnum.v1.activity.ReservationNumPatientActivity;
import com.wellebex.testsupport.TestHospital;
import com.wellebex.transact.v1.activity.PatientCardTransactPatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.wellebex.patient.v1.CardsTestViews.awaitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient picker as the fee, reservation and card-transaction screens load it: the server's
 * patients and cards, and the chosen one handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientSelectFragmentTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void theFeeQueryOpensItsAddressForTheChosenPatientAndCard() {
        FeePatientActivity activity = Robolectric.buildActivity(FeePatientActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.patSelectLvPatient);
        TextView notice = (TextView) activity.findViewById(R.id.patSelectTvNotice);

        list.performItemClick(null, awaitRow(list, "0000302002"), 0);

        assertEquals("请选择要查询费用的就诊人", notice.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), next.getAction());
        assertTrue(next.getStringExtra("articlelUrl").endsWith("/html/feeQuery?hosId=302&patId=20002&pcId=30002"));
    }

    @Test
    public void theReservationPickerOpensTheUnpaidListOfTheChosenCard() {
        ReservationNumPatientActivity activity = Robolectric.buildActivity(ReservationNumPatientActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.patSelectLvPatient);

        list.performItemClick(null, awaitRow(list, "0000302001"), 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationNumActionContants.ACTION_RESERVATION_NUM_LIST_V1.val(), next.getAction());
        assertEquals(20001L, next.getLongExtra("patientId", -1));
        assertEquals(30001L, next.getLongExtra("pcId", -1));
    }

    @Test
    public void theCardTransactionPickerHandsOnThePatientChosenWithItsButton() {
        PatientCardTransactPatActivity activity = Robolectric.buildActivity(PatientCardTransactPatActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.patSelectLvPatient);
        final TextView cardType = (TextView) activity.findViewById(R.id.patSelectTvCardType);
        TextView button = (TextView) activity.findViewById(R.id.patSelectBtnSearch);

        list.performItemClick(null, awaitRow(list, "0000302002"), 0);
        TestHospital.await(() -> "自助卡".contentEquals(cardType.getText()));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("开始办理", button.getText().toString());
        button.performClick();

        // the server allows the self-service card; its application screen is not part of this program
        TestHospital.await(() -> activity.getString(R.string.wellebex_framework_no_screen).equals(ShadowToast.getTextOfLatestToast()));
    }
}
