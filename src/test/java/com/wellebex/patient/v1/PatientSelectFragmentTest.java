/*
 * Drives the shared patient picker as each hosting screen uses it, and checks what each screen
 * hands on. The fee and report screens open a query page whose address names the chosen patient
 * and card; the reservation screen passes patient and card ids; the card-transaction screen moves
 * on to applying for a self-service card. queryPage clicks a row by its card number and returns
 * the address of the page then started, and TestHospital.page loads that address so the tests can
 * check that it shows the chosen patient's items and not the other patient's. The card applied for
 * is removed from the server store in finally.
 */
package com.wellebex.patient.v1;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.fee.v1.activity.FeePatientActivity;
import com.wellebex.patient.v1.activity.PatientCardAddActivity;
import com.wellebex.report.v1.activity.ReportPatientActivity;
import com.wellebex.reservationnum.v1.activity.ReservationNumPatientActivity;
import com.wellebex.testsupport.TestHospital;
import com.wellebex.transact.v1.activity.PatientCardTransactMainActivity;
import com.wellebex.transact.v1.activity.PatientCardTransactPatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.patient.v1.CardsTestViews.awaitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient picker as the fee, report, reservation and card-transaction screens load it: the
 * server's patients and cards, and the chosen one handed on; a self-service card applied for.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientSelectFragmentTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    /** The address that the query screen opens for the patient of that card. */
    private static String queryPage(Activity activity, String cardNo) {
        // awaitRow waits until the list has loaded a row holding the card number, and the click
        // goes to that row's position.
        ListView list = (ListView) activity.findViewById(R.id.patSelectLvPatient);
        list.performItemClick(null, awaitRow(list, cardNo), 0);
        // The started intent is read without waiting, so the row click must start the article
        // screen at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), next.getAction());
        return next.getStringExtra("articlelUrl");
    }

    @Test
    public void theFeeAndReportQueriesOpenThePagesOfTheChosenPatientsOwnItems() {
        FeePatientActivity fee = Robolectric.buildActivity(FeePatientActivity.class).setup().get();
        String fees = queryPage(fee, "0000302002");
        assertEquals("请选择要查询费用的就诊人", ((TextView) fee.findViewById(R.id.patSelectTvNotice)).getText().toString());
        // The address must carry hospital 302, patient 20002 and card 30002, the ids the seed ties
        // to card 0000302002.
        assertTrue(fees.endsWith("/html/feeQuery?hosId=302&patId=20002&pcId=30002"));
        fees = TestHospital.page(fees);
        // Each card's fee page must list only its own patient's items, so the two cards' pages
        // share none of the items checked.
        assertTrue(fees.contains("挂号费") && !fees.contains("阿莫西林胶囊"));
        String otherFees = TestHospital.page(queryPage(fee, "0000302001"));
        assertTrue(otherFees.contains("阿莫西林胶囊") && !otherFees.contains("挂号费"));

        ReportPatientActivity report = Robolectric.buildActivity(ReportPatientActivity.class).setup().get();
        // The report pages are checked the same way: each card's page holds its own report and not
        // the other's.
        String reports = TestHospital.page(queryPage(report, "0000302002"));
        assertTrue(reports.contains("胸部X线检查报告") && !reports.contains("血常规检验报告"));
        String otherReports = TestHospital.page(queryPage(report, "0000302001"));
        assertTrue(otherReports.contains("血常规检验报告") && !otherReports.contains("胸部X线检查报告"));
    }

    @Test
    public void theReservationPickerOpensTheUnpaidListOfTheChosenCard() {
        ReservationNumPatientActivity activity = Robolectric.buildActivity(ReservationNumPatientActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.patSelectLvPatient);

        list.performItemClick(null, awaitRow(list, "0000302001"), 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationNumActionContants.ACTION_RESERVATION_NUM_LIST_V1.val(), next.getAction());
        // A default of -1 makes a missing extra fail the check.
        assertEquals(20001L, next.getLongExtra("patientId", -1));
        assertEquals(30001L, next.getLongExtra("pcId", -1));
    }

    @Test
    public void aSelfServiceCardAppliedForShowsInThePatientChoiceTheCardBindingScreenAndTheStore() {
        PatientCardTransactPatActivity activity = Robolectric.buildActivity(PatientCardTransactPatActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.patSelectLvPatient);
        final TextView cardType = (TextView) activity.findViewById(R.id.patSelectTvCardType);
        TextView button = (TextView) activity.findViewById(R.id.patSelectBtnSearch);

        // Choosing the patient loads the card type to offer; once it shows, the button must read
        // as start.
        list.performItemClick(null, awaitRow(list, "0000302002"), 0);
        TestHospital.await(() -> "自助卡".contentEquals(cardType.getText()));
        assertEquals("开始办理", button.getText().toString());
        button.performClick();
        // Waits for the button click to start the next screen before reading its intent.
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactActionContants.ACTION_PATIENT_CARD_TRANSACT_MAIN_V1.val(), next.getAction());

        // The apply screen is built from the started intent so that it gets the chosen patient.
        PatientCardTransactMainActivity apply = Robolectric.buildActivity(PatientCardTransactMainActivity.class, next).setup().get();
        TextView shown = (TextView) apply.findViewById(R.id.transactTvCardType);
        TestHospital.await(() -> "自助卡".contentEquals(shown.getText()));
        assertEquals("张小宝", ((TextView) apply.findViewById(R.id.transactTvPatName)).getText().toString());
        apply.findViewById(R.id.transactRcbApply).performClick();
        TestHospital.await(apply::isFinishing);
        // The apply screen must finish with RESULT_OK after the card is applied for.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        JSONArray cards = TestHospital.server().find("users", "usId", 10001).getJSONArray("patients").getJSONObject(1).getJSONArray("cards");
        JSONObject card = cards.getJSONObject(cards.size() - 1);
        try {
            assertEquals(3, card.getIntValue("patCardType"));
            // The new card must show in the picker list as name, type and number.
            awaitRow(list, "张小宝  自助卡 " + card.getString("patCardNo"));

            PatientCardAddActivity add = Robolectric.buildActivity(PatientCardAddActivity.class, new Intent().putExtra("patientId", 20002L)).setup().get();
            TextView cardNo = (TextView) add.findViewById(R.id.patTvAddCardNo);
            TestHospital.await(() -> "0000302002".contentEquals(cardNo.getText()));
            add.findViewById(R.id.patSpnAddCardType).performClick();
            ((ListView) shadowOf(add.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
            assertEquals(card.getString("patCardNo"), cardNo.getText().toString());
        } finally {
            // Removes the new card even when a check fails, so the seed stays as it was.
            cards.remove(card);
        }
    }
}
