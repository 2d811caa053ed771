/*
 * Opens the booking confirmation on a fresh one-source schedule and checks three refusals before a
 * booking is sent: no patient, a blank or wrong SMS code, and a cardless patient being checked
 * against the previous card's phone. askForAnSmsCode switches the server's isBeforeRegSendSms row
 * on, refreshes the app's config, and remembers the row in smsConfig so tearDown can switch it
 * off. openWithCardPhone waits, by reflection, for the screen's private card phone to arrive,
 * which the SMS steps need.
 */
package com.wellebex.register.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.register.v1.RegisterRulesTest;
import com.wellebex.testsupport.TestHospital;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.wellebex.patient.v1.CardsTestViews.dialogText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The confirmation's checks before a booking is sent: a patient, and an SMS code when one is asked for. */
@RunWith(RobolectricTestRunner.class)
public class RegConfirmActivityTest {

    /**
     * The isBeforeRegSendSms row while a test has switched it on. It stays null in tests that
     * never do.
     */
    private JSONObject smsConfig;

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @After
    public void tearDown() {
        if (smsConfig != null) {
            // Setting the value back to 0 keeps the SMS step from carrying over to other tests.
            smsConfig.put("paramValue", "0");
        }
    }

    private RegConfirmActivity open() {
        // Each screen gets its own schedule, and takeIndex 7 is that schedule's only source.
        Intent intent = new Intent().putExtra("schId", RegisterRulesTest.addSchedule()).putExtra("appointmentDayType", 1)
                .putExtra("docName", "张伟").putExtra("takeIndex", "7");
        return Robolectric.buildActivity(RegConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void noPatientIsRefused() {
        // The no-patient toast below relies on this account leaving the screen without a patient.
        TestHospital.signIn("13800000002", TestHospital.PASSWORD);
        RegConfirmActivity confirm = open();
        // Lets the screen's start-up work run before the submit click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm.findViewById(R.id.regBtnSubmitReg).performClick();
        TestHospital.await(() -> confirm.getString(R.string.wellebex_reg_confirm_no_pat_toast).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The booking asks for an SMS code to the card's phone (set back after the test). */
    private void askForAnSmsCode() {
        for (Object o : TestHospital.server().list("sysConfig")) {
            // Matched by paramCode, and the last matching row is kept.
            if ("isBeforeRegSendSms".equals(((JSONObject) o).getString("paramCode"))) smsConfig = (JSONObject) o;
        }
        smsConfig.put("paramValue", "1");
        // The app's cached config is reloaded from the server. The wait makes sure the screen
        // reads 1 under register and 2 before it opens.
        DynamicConfigUtil.updateSysConfig(RuntimeEnvironment.getApplication());
        TestHospital.await(() -> "1".equals(DynamicConfigUtil.getSysConfig("register", "2", "isBeforeRegSendSms")));
    }

    /** The confirmation once the default patient's card phone has come. */
    private RegConfirmActivity openWithCardPhone() throws Exception {
        final RegConfirmActivity confirm = open();
        // pcPhone is private, so it is read by reflection. It becomes non-null once the default
        // patient's card phone has arrived.
        final Field cardPhone = RegConfirmActivity.class.getDeclaredField("pcPhone");
        cardPhone.setAccessible(true);
        TestHospital.await(() -> cardPhone.get(confirm) != null);
        return confirm;
    }

    @Test
    public void aBlankOrWrongSmsCodeIsRefused() throws Exception {
        askForAnSmsCode();
        final RegConfirmActivity confirm = openWithCardPhone();
        confirm.findViewById(R.id.regBtnSubmitReg).performClick();
        // With a code required, submitting opens a MaterialDialog instead of sending the booking.
        TestHospital.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog sms = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with an empty code field and the send-code label.
        assertEquals("", ((TextView) sms.getCustomView().findViewById(R.id.regSmsTvAuthenticateNo)).getText().toString());
        assertEquals("获取验证码", ((TextView) sms.getCustomView().findViewById(R.id.regSmsTvReSend)).getText().toString());
        sms.getCustomView().findViewById(R.id.regBtnSmsOk).performClick();
        // An empty code is refused at once with this toast, with no wait.
        assertEquals(confirm.getString(R.string.wellebex_pat_card_authenticate_no_code_toast), ShadowToast.getTextOfLatestToast());

        // A wrong code goes to the server, whose message shows.
        ((EditText) sms.getCustomView().findViewById(R.id.regSmsTvAuthenticateNo)).setText("wrong");
        // Lets the typed text settle before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sms.getCustomView().findViewById(R.id.regBtnSmsOk).performClick();
        // A wrong code is checked by the server, and its message is shown as the toast.
        TestHospital.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherPatientWithoutACardIsNotCheckedWithTheLastCardsPhone() throws Exception {
        askForAnSmsCode();
        // A cardless patient is added to user 10001's list on the server. The add and the remove
        // both hold the server's lock.
        JSONArray patients = TestHospital.server().find("users", "usId", 10001).getJSONArray("patients");
        JSONObject noCard = JSON.parseObject("{\"patId\": 20009, \"patName\": \"王五\", \"idCardType\": \"10\", \"phoneNo\": \"13900000009\"}");
        synchronized (TestHospital.server()) {
            patients.add(noCard);
        }
        try {
            // Waiting for the default card's phone means an earlier card phone exists that could
            // wrongly be reused.
            final RegConfirmActivity confirm = openWithCardPhone();
            confirm.findViewById(R.id.regConfirmPatContainer).performClick();
            // The tap starts the patient picker for a result. The test answers it itself instead
            // of opening the picker.
            ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
            // The patient as the picker hands back one without a card.
            PatientListRes chosen = new PatientListRes();
            chosen.setPatId(20009);
            chosen.setPatName("王五");
            chosen.setPhoneNo("13900000009");
            // The chosen patient has only an id, a name and a phone, and no card number.
            shadowOf(confirm).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("patientDetail", chosen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            confirm.findViewById(R.id.regBtnSubmitReg).performClick();
            // Submitting must show the wrong-phone message in a dialog, rather than checking
            // against the earlier card's phone.
            TestHospital.await(() -> dialogText().contains(confirm.getString(R.string.wellebex_reg_confirm_wrong_phone_toast)));
        } finally {
            // Removed in finally, so the extra patient never stays on the server, even when the
            // test fails.
            synchronized (TestHospital.server()) {
                patients.remove(noCard);
            }
        }
    }
}
