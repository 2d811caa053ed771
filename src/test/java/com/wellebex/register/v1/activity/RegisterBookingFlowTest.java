/*
 * Walks the booking screens the way a user would, opening each next activity from the intent the
 * previous one started. open resolves an intent's action through the manifest, next waits for and
 * consumes the next started intent, and tap clicks a list row by text prefix. menuToDoctor chains
 * the home menu, notice, district, department list and department to a doctor's screen, and slot
 * picks a schedule and its first source to reach the confirmation. The tests book for a second
 * patient and cancel, book same-day, check the doctor's booking count, and follow the home
 * screen's department button, all against the server TestHospital sets up.
 */
package com.wellebex.register.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.doctor.v1.activity.HosDocDetailActivity;
import com.wellebex.doctor.v1.dialog.DocSchDialog;
import com.wellebex.main.v1.activity.MainActivity;
import com.wellebex.main.v1.config.NaviConfig;
import com.wellebex.netbus.v1.request.RegisterRequestManager.RegStatusV2Enum;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.register.v1.RegisterRulesTest;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking: from the recommended doctor's screen, and from the home menu through the notice, an
 * area, a department and its doctor, for another patient, then cancelled; same-day booking from
 * the menu too, with today's schedules only; the doctor's booking count; the home screen's
 * "Find a doctor by department".
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterBookingFlowTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    private static void idle() {
        // Runs main-looper work posted up to one second ahead, so pending UI updates land before
        // the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The screen that the app's manifest gives the intent's action, started with it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // resolveActivity matches the intent against the manifest's filters. The activity class is
        // then loaded by name and given a copy of the intent.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<T>) Class.forName(name), new Intent(intent)).setup().get();
    }

    private static <T extends Activity> T next(Activity from) throws Exception {
        // Started intents are taken in order, so each call consumes the oldest one not yet taken
        // and opens its screen.
        TestHospital.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Taps the row whose text starts with the prefix, once the list shows it. */
    private static void tap(ListView list, String prefix) {
        // The index lives in an array so the lambda can write it, and -1 means not found yet.
        final int[] row = {-1};
        TestHospital.await(() -> {
            // The adapter is rescanned on each pass, since the list fills asynchronously. With
            // several matches the last wins: for rows A and AB with prefix A, row becomes 1.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).startsWith(prefix)) row[0] = i;
            }
            return row[0] >= 0;
        });
        // performItemClick needs a row view, so getView builds one with no view to reuse.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
    }

    /** Home menu item → notice (agreed) → its button → 本部院区 of the two areas → 心血管内科 → 王建国's screen. */
    private static HosDocDetailActivity menuToDoctor(String menuTitle, int button) throws Exception {
        // The home screen builds its circle menu from this config, so it must be loaded before
        // MainActivity starts.
        NaviConfig.updateNaviInfo(RuntimeEnvironment.getApplication());
        TestHospital.await(() -> !NaviConfig.loadNaviInfo().isEmpty());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.mainNaviCircleMenu);
        // Every item with that title is clicked. If none matches, nothing starts and the open
        // below fails.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menuTitle.equals(((TextView) menu.getChildAt(i).findViewById(R.id.mainNaviTitle)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        RegNoticeActivity notice = open(shadowOf(home).getNextStartedActivity());
        ((CheckBox) notice.findViewById(R.id.regChkBox)).setChecked(true);
        // The chosen button must be visible for this menu entry, for example the same-day button
        // for same-day booking.
        assertTrue(notice.findViewById(button).isShown());
        notice.findViewById(button).performClick();
        // Each screen's list is tapped by prefix, and next opens the screen that the tap started.
        DistrictActivity district = next(notice);
        tap((ListView) district.findViewById(R.id.regLvChoose), "本部院区");
        DepartmentListActivity departments = next(district);
        tap((ListView) departments.findViewById(R.id.regLvChoose), "本部院区 - 心血管内科");
        DeptDetailActivity department = next(departments);
        tap((ListView) department.findViewById(R.id.regLvChoose), "王建国");
        return next(department);
    }

    /** On the doctor's screen: a schedule of today or of a later day, its first slot; the confirmation. */
    private static RegConfirmActivity slot(HosDocDetailActivity docScreen, boolean today) throws Exception {
        // Today in yyyy-MM-dd is matched against the start of each schedule row's text.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        LinearLayout schedules = (LinearLayout) docScreen.findViewById(R.id.docDetailLlSch);
        TestHospital.await(() -> schedules.getChildCount() > 0);
        for (int i = 0; i < schedules.getChildCount(); i++) {
            // With today true only today's rows are clicked, and with false only later ones. When
            // several match, each is clicked and the latest dialog is used.
            if (((TextView) schedules.getChildAt(i)).getText().toString().startsWith(date) == today) schedules.getChildAt(i).performClick();
        }
        TestHospital.await(() -> ShadowDialog.getLatestDialog() instanceof DocSchDialog);
        ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.docDialogListView);
        // Picking the first source in the dialog starts the confirmation.
        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);
        RegConfirmActivity confirm = open(shadowOf(docScreen).getNextStartedActivity());
        TextView patient = (TextView) confirm.findViewById(R.id.regConfirmTvPatInfo);
        // The default patient loads asynchronously, and their name leads the patient info.
        TestHospital.await(() -> patient.getText().toString().startsWith("张三"));
        return confirm;
    }

    @Test
    public void bookFromTheMenuForTheSecondPatientThenCancelIt() throws Exception {
        RegConfirmActivity confirm = slot(menuToDoctor("预约挂号", R.id.regBtnRegister), false);
        confirm.findViewById(R.id.regConfirmPatContainer).performClick();
        // A start for a result is recorded both as a result start and as a plain start. Consuming
        // the plain one too makes next(confirm) below reach the payment screen rather than the
        // picker.
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        shadowOf(confirm).getNextStartedActivity();
        Activity patients = open(pick.intent);
        // The picker's own list picks the second patient, and its result code and intent are
        // handed back to the confirmation.
        tap((ListView) patients.findViewById(R.id.patSelectLvPatient), "张小宝");
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
        String shown = ((TextView) confirm.findViewById(R.id.regConfirmTvPatInfo)).getText().toString();
        // The info must start with the chosen patient and contain the phone hint followed by that
        // patient's phone.
        assertTrue(shown, shown.startsWith("张小宝") && shown.contains(confirm.getString(R.string.wellebex_reg_confirm_patient_phone_hint) + " 13800000001"));
        idle();
        confirm.findViewById(R.id.regBtnSubmitReg).performClick();
        RegSuccessPayActivity pay = next(confirm);
        long regId = pay.getIntent().getLongExtra("regDetailId", 0);
        // The booking is stored for patient 20002, the one picked, not the default.
        assertEquals(20002, TestHospital.server().find("registrations", "regId", regId).getLongValue("patId"));
        TestHospital.await(() -> pay.findViewById(R.id.regBtnPay).isEnabled());
        pay.findViewById(R.id.regBtnPay).performClick();
        // Paying ends with the unpaid hint, so the booking is still unpaid for the cancel below.
        TestHospital.await(() -> pay.getString(R.string.wellebex_pay_unpaid_hint).equals(ShadowToast.getTextOfLatestToast()));

        // The controller is kept so the list can be paused and resumed later to reload.
        ActivityController<MyRegListActivity> list = Robolectric.buildActivity(MyRegListActivity.class,
            new Intent(UserCenterActionContants.ACTION_USER_MYREG_V1.val())).setup();
        ListView rows = (ListView) list.get().findViewById(R.id.myRegLv);
        final int[] row = {-1};
        // The found index is assigned inside the wait. The row must be this booking, still unpaid.
        TestHospital.await(() -> (row[0] = rowOf(rows, regId, RegStatusV2Enum.UnPay.getCode())) >= 0);
        // The row's view is built from the adapter to reach its first button.
        View cancelButton = rows.getAdapter().getView(row[0], null, rows).findViewById(R.id.myRegBtn1);
        assertEquals("取消预约", ((TextView) cancelButton).getText().toString());
        cancelButton.performClick();
        RegCancelActivity cancel = next(list.get());
        cancel.findViewById(R.id.regCancelBtnSubmit).performClick();
        // The cancel screen finishes once the cancel has gone through.
        TestHospital.await(cancel::isFinishing);

        assertEquals(RegStatusV2Enum.Cancel.getCode(), TestHospital.server().find("registrations", "regId", regId).getIntValue("regStatus"));
        // Pausing and resuming makes the list load again, after which the same booking must show
        // as cancelled.
        list.pause().resume();
        TestHospital.await(() -> rowOf(rows, regId, RegStatusV2Enum.Cancel.getCode()) >= 0);
        RegDetailActivity detail = open(new Intent(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val()).putExtra("regDetailId", regId));
        TextView status = (TextView) detail.findViewById(R.id.regDetailTvOrderStatus);
        TestHospital.await(() -> "已取消".equals(status.getText().toString()));
    }

    private static int rowOf(ListView rows, long regId, int regStatus) {
        // Returns the index of the first row with both this regId and this status, or -1. Items
        // that are not RegisterListRes are skipped.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof RegisterListRes && ((RegisterListRes) item).getRegId() == regId
                && ((RegisterListRes) item).getRegStatus() == regStatus) return i;
        }
        return -1;
    }

    @Test
    public void sameDayFromTheMenuReachesASameDaySlot() throws Exception {
        HosDocDetailActivity docScreen = menuToDoctor("当日挂号", R.id.regBtnToday);
        RegConfirmActivity confirm = slot(docScreen, true);
        assertEquals(1, ((LinearLayout) docScreen.findViewById(R.id.docDetailLlSch)).getChildCount()); // not 王建国's next day
        // Same-day booking reaches the confirmation with day type 2.
        assertEquals(2, confirm.getIntent().getIntExtra("appointmentDayType", 0));
        confirm.findViewById(R.id.regBtnSubmitReg).performClick();
        RegSuccessPayActivity pay = next(confirm);
        // The server stores regType 1 for this booking.
        assertEquals(1, TestHospital.server().find("registrations", "regId", pay.getIntent().getLongExtra("regDetailId", 0)).getIntValue("regType"));
    }

    /** The 挂号量 the doctor's screen shows. */
    private static String regNum(HosDocDetailActivity docScreen) {
        // The count view is waited for before its text is read.
        TestHospital.await(() -> docScreen.findViewById(R.id.docBaseTvRegNum) != null);
        return ((TextView) docScreen.findViewById(R.id.docBaseTvRegNum)).getText().toString();
    }

    @Test
    public void bookFromTheDoctorScreenThenFindItInMyRegistrations() {
        // Gives doctor 1003 a fresh schedule, so there is a source to book.
        RegisterRulesTest.addSchedule();
        // the extras the home screen's recommended doctor sends
        Intent doctor = new Intent(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val()).putExtra("docId", 1003L)
                .putExtra("docName", "张伟").putExtra("docTitle", "主治医师").putExtra("sectionName", "普通外科")
                .putExtra("docIsFocused", false).putExtra("appointmentShowSch", false).putExtra("appointmentDayType", 1)
                .putExtra("hosAreaId", -1L);
        final HosDocDetailActivity docScreen = Robolectric.buildActivity(HosDocDetailActivity.class, new Intent(doctor)).setup().get();
        // Counts the server's registrations for doctor 1003 before booking. The screen must show
        // this count, and after booking the count plus one.
        long booked = TestHospital.server().list("registrations").stream().filter(o -> ((JSONObject) o).getLongValue("docId") == 1003).count();
        assertEquals(String.valueOf(booked), regNum(docScreen));
        final LinearLayout schedules = (LinearLayout) docScreen.findViewById(R.id.docDetailLlSch);
        TestHospital.await(() -> schedules.getChildCount() > 0);
        // The last schedule row is clicked.
        schedules.getChildAt(schedules.getChildCount() - 1).performClick();
        TestHospital.await(() -> ShadowDialog.getLatestDialog() instanceof DocSchDialog);
        Dialog slots = ShadowDialog.getLatestDialog();
        ListView sources = (ListView) slots.findViewById(R.id.docDialogListView);
        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);

        Intent confirmIntent = shadowOf(docScreen).getNextStartedActivity();
        final RegConfirmActivity confirm = Robolectric.buildActivity(RegConfirmActivity.class, confirmIntent).setup().get();
        final TextView patient = (TextView) confirm.findViewById(R.id.regConfirmTvPatInfo);
        TestHospital.await(() -> patient.getText().toString().startsWith("张三"));
        confirm.findViewById(R.id.regBtnSubmitReg).performClick();
        TestHospital.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        Intent payIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(RegisterActionContants.ACTION_REGISTER_REGSUCCESSPAY_V1.val(), payIntent.getAction());
        long regId = payIntent.getLongExtra("regDetailId", 0);
        // A fresh doctor screen shows one more booking than before.
        assertEquals(String.valueOf(booked + 1), regNum(Robolectric.buildActivity(HosDocDetailActivity.class, new Intent(doctor)).setup().get()));
        final RegSuccessPayActivity pay = Robolectric.buildActivity(RegSuccessPayActivity.class, payIntent).setup().get();
        TestHospital.await(() -> pay.findViewById(R.id.regBtnPay).isEnabled());
        pay.findViewById(R.id.regBtnPay).performClick();
        TestHospital.await(() -> pay.getString(R.string.wellebex_pay_unpaid_hint).equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid hint leaves the payment screen open.
        assertFalse(pay.isFinishing());

        final MyRegListActivity list = Robolectric.buildActivity(MyRegListActivity.class,
            new Intent(UserCenterActionContants.ACTION_USER_MYREG_V1.val())).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.myRegLv);
        final int[] row = {-1};
        // Same scan as rowOf, but by regId alone, whatever the status.
        TestHospital.await(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof RegisterListRes && ((RegisterListRes) item).getRegId() == regId) row[0] = i;
            }
            return row[0] >= 0;
        });
        // Tapping the row starts the detail screen.
        rows.performItemClick(rows.getAdapter().getView(row[0], null, rows), row[0], row[0]);

        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        final RegDetailActivity detail = Robolectric.buildActivity(RegDetailActivity.class, detailIntent).setup().get();
        final TextView status = (TextView) detail.findViewById(R.id.regDetailTvOrderStatus);
        TestHospital.await(() -> "待支付".equals(status.getText().toString()));
        View codeButton = detail.findViewById(R.id.toolbarRegDetailQrcode);
        // The code button is shown for this unpaid booking.
        assertEquals(View.VISIBLE, codeButton.getVisibility());
        codeButton.performClick();
        Intent code = shadowOf(detail).getNextStartedActivity();
        assertEquals(RegisterActionContants.ACTION_REGISTER_REGQRCODE_V1.val(), code.getAction());
        // The take password is the regId's last six digits. For regId 1234567 it is 234567, and
        // leading zeros drop, so 1000123 gives 123.
        assertEquals(String.valueOf(regId % 1000000), code.getStringExtra("regDetailTakePsw"));
    }

    @Test
    public void findADoctorByDepartmentFromTheHomeScreen() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The home screen's department button opens the department list directly, with no notice
        // or district step.
        home.findViewById(R.id.mainExpBtn).performClick();
        DepartmentListActivity departments = open(shadowOf(home).getNextStartedActivity());
        tap((ListView) departments.findViewById(R.id.regLvChoose), "本部院区 - 心血管内科");
        DeptDetailActivity department = next(departments);
        tap((ListView) department.findViewById(R.id.regLvChoose), "王建国");
        HosDocDetailActivity docScreen = next(department);
        // The tapped doctor's screen gets docId 1001.
        assertEquals(1001, docScreen.getIntent().getLongExtra("docId", 0));
    }
}
