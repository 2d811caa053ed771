/*
 * Drives the card screens against the test hospital's store: binding a card, seeing it in the
 * detail screen and unbinding it; a card's insurance state and the check that stops it joining;
 * and applying for a self-service card from the binding screen. The tests read and change the
 * server's store directly through TestHospital.server().find. The two that add a card remove it in
 * finally, so patient 20002's card list is as seeded for later tests. Screens are built with
 * Robolectric, and the tests wait on text, visibility or finishing rather than on callbacks.
 */
package com.wellebex.patient.v1;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.patient.v1.activity.PatientCardAddActivity;
import com.wellebex.patient.v1.activity.PatientCardDetailActivity;
import com.wellebex.testsupport.TestHospital;
import com.wellebex.transact.v1.activity.PatientCardTransactMainActivity;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.wellebex.patient.v1.CardsTestViews.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a card to a patient, seeing it in the card detail and unbinding it; the detail's
 * insurance state and the join check; the self-service card applied for from the binding screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientCardTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    /** The card of that number of the seeded patient 20002 in the server's store, or null. */
    private static JSONObject storedCard(String cardNo) {
        // Index 1 of the user's patients array is taken as patient 20002, so this depends on the
        // order of the seed.
        JSONObject user = TestHospital.server().find("users", "usId", 10001);
        for (Object card : user.getJSONArray("patients").getJSONObject(1).getJSONArray("cards")) {
            if (cardNo.equals(((JSONObject) card).getString("patCardNo"))) {
                return (JSONObject) card;
            }
        }
        // Null lets the unbind check assert that the card is gone from the store.
        return null;
    }

    @Test
    public void aBoundCardShowsInItsDetailAndIsUnbound() {
        Intent intent = new Intent().putExtra("patientId", 20002L).putExtra("patientName", "张小宝");
        PatientCardAddActivity add = Robolectric.buildActivity(PatientCardAddActivity.class, intent).setup().get();
        final EditText cardNo = (EditText) add.findViewById(R.id.patTvAddCardNo);
        // The add screen fills in the patient's existing card number once it has loaded; waiting
        // for that value means loading is done before the field is edited.
        TestHospital.await(() -> "0000302002".contentEquals(cardNo.getText()));

        // An empty number must be refused with a toast.
        cardNo.setText("");
        add.findViewById(R.id.patRcbAddCard).performClick();
        TestHospital.await(() -> "请输入就诊卡号".equals(ShadowToast.getTextOfLatestToast()));

        // Moves the main looper's clock on by a second after the toast and before the second
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cardNo.setText("0000302099");
        add.findViewById(R.id.patRcbAddCard).performClick();
        // The add screen finishes after the bind succeeds, and only then is the store checked for
        // the new card.
        TestHospital.await(add::isFinishing);
        JSONObject card = storedCard("0000302099");
        assertNotNull(card);

        // The detail screen is opened by the pcId the server gave the new card.
        Intent detailIntent = new Intent().putExtra("patientId", 20002L).putExtra("patientCardId", card.getLongValue("pcId"));
        PatientCardDetailActivity detail = Robolectric.buildActivity(PatientCardDetailActivity.class, detailIntent).setup().get();
        final TextView detailNo = (TextView) detail.findViewById(R.id.patTvCardItemNo);
        TestHospital.await(() -> "0000302099".contentEquals(detailNo.getText()));
        assertEquals("就诊卡", ((TextView) detail.findViewById(R.id.patTvCardItemName)).getText().toString());

        // Unbinding asks for confirmation; the positive button of the dialog shown last confirms
        // it.
        detail.findViewById(R.id.patRcbDetailRelease).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestHospital.await(detail::isFinishing);
        assertNull(storedCard("0000302099"));
    }

    @Test
    public void aCardsInsuranceStateShowsAndACardWithoutAValidPhoneCannotJoin() {
        // Puts a card of type 2 with psvFlag E and the phone number 123 straight into the store,
        // so the detail screen can load it by pcId 39001.
        JSONObject card = JSON.parseObject("{\"pcId\": 39001, \"patCardType\": 2, \"patCardName\": \"医保卡\", \"patCardNo\": \"YB0001\","
                + " \"psvFlag\": \"E\", \"phoneNo\": \"123\"}");
        JSONArray cards = TestHospital.server().find("users", "usId", 10001).getJSONArray("patients").getJSONObject(1).getJSONArray("cards");
        cards.add(card);
        // The finally removes the added card even when a check fails, so later tests see the seed
        // unchanged.
        try {
            Intent intent = new Intent().putExtra("patientId", 20002L).putExtra("patientCardId", 39001L);
            PatientCardDetailActivity detail = Robolectric.buildActivity(PatientCardDetailActivity.class, intent).setup().get();
            final TextView state = (TextView) detail.findViewById(R.id.patTvCardItemInsurence);
            // The insurance line is waited for until it becomes visible, after the detail has
            // loaded.
            TestHospital.await(() -> state.getVisibility() == View.VISIBLE);
            assertEquals("医保已停用", state.getText().toString());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.patRcbDetailInsurence).getVisibility());

            detail.findViewById(R.id.patRcbDetailInsurence).performClick();
            // With that phone number, pressing join must bring up a dialog whose text holds the
            // no-authenticate string; dialogText reads the dialog shown last.
            TestHospital.await(() -> dialogText().contains(detail.getString(R.string.wellebex_pat_card_no_authenticate_toast)));
        } finally {
            cards.remove(card);
        }
    }

    @Test
    public void theSelfServiceCardLinkAppliesForTheCardAndClosesTheBindingScreen() {
        PatientCardAddActivity add = Robolectric.buildActivity(PatientCardAddActivity.class, new Intent().putExtra("patientId", 20002L)).setup().get();
        final EditText cardNo = (EditText) add.findViewById(R.id.patTvAddCardNo);
        TestHospital.await(() -> "0000302002".contentEquals(cardNo.getText()));
        // Opens the card-type spinner and picks position 2 of its popup list, after which the
        // build link must appear.
        add.findViewById(R.id.patSpnAddCardType).performClick();
        ((ListView) shadowOf(add.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
        TestHospital.await(() -> add.findViewById(R.id.patTvDetailLLBuild).getVisibility() == View.VISIBLE);

        add.findViewById(R.id.patTvgotoCardHandler).performClick();
        // The link starts the apply screen for a result with request code 1006, which is checked
        // below.
        TestHospital.await(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1006, next.requestCode);
        // The apply screen is built from a copy of the started intent so that it gets the same
        // extras.
        PatientCardTransactMainActivity apply = Robolectric.buildActivity(PatientCardTransactMainActivity.class, new Intent(next.intent)).setup().get();
        final TextView cardType = (TextView) apply.findViewById(R.id.transactTvCardType);
        TestHospital.await(() -> "自助卡".contentEquals(cardType.getText()));
        apply.findViewById(R.id.transactRcbApply).performClick();
        TestHospital.await(apply::isFinishing);
        JSONArray cards = TestHospital.server().find("users", "usId", 10001).getJSONArray("patients").getJSONObject(1).getJSONArray("cards");
        try {
            // The applied card is appended last in the store and must have type 3.
            assertEquals(3, cards.getJSONObject(cards.size() - 1).getIntValue("patCardType"));
            // Handing the apply screen's result code and intent back to the add screen must make
            // it finish.
            shadowOf(add).receiveResult(next.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
            assertTrue(add.isFinishing());
        } finally {
            // Removes the card the apply added, even when a check fails.
            cards.remove(cards.size() - 1);
        }
    }
}
