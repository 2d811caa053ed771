/*
 * Drives the report query screen through its scan round trip under Robolectric. The scanner
 * activity's OK button returns the typed code as the "reportScanningResult" extra. scanned() feeds
 * such a result back into a freshly built ReportPatientActivity. The tests then look for either a
 * started result screen or a dialog. All waiting goes through TestHospital.await, which idles the
 * main looper until a condition holds and throws an AssertionError after 10 seconds.
 */
package com.wellebex.report.v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.report.v1.activity.ReportPatientActivity;
import com.wellebex.report.v1.activity.ReportScanningActivity;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.wellebex.patient.v1.CardsTestViews.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A report code scanned from the report query: its report, or the dialog of an unknown code.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScanningTest {

    /**
     * Runs before each test, so every test starts pointed at the local server and signed in. It
     * clears no server data, so tests must not rely on each other's changes.
     */
    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    /** The report query with the code its scan button's screen returned. */
    private ReportPatientActivity scanned(String code) {
        ReportPatientActivity activity = Robolectric.buildActivity(ReportPatientActivity.class).setup().get();
        // Waits until the scan button can be found, since calling performClick on a missing view
        // would throw a NullPointerException.
        TestHospital.await(() -> activity.findViewById(R.id.reportBtnScanning) != null);
        activity.findViewById(R.id.reportBtnScanning).performClick();
        // The click must have started the scanner for a result; checking its action here makes a
        // wrong target fail before any result is faked.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReportActionContants.ACTION_REPORT_SCANNING_V1.val(), scan.intent.getAction());
        // Clears the started-activity queue, which also holds the scanner intent, so a later
        // peekNextStartedActivity sees only what the returned code starts.
        shadowOf(activity).clearNextStartedActivities();
        // receiveResult pairs the result with the recorded request by its intent and delivers
        // RESULT_OK and the code to the activity, as the scanner's own finish would.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("reportScanningResult", code));
        return activity;
    }

    @Test
    public void theScannerReturnsTheCodeAndTheCodeOpensItsReport() {
        ReportScanningActivity scanner = Robolectric.buildActivity(ReportScanningActivity.class).setup().get();
        ((EditText) scanner.findViewById(R.id.scanInputEtCode)).setText("R302202612001");
        scanner.findViewById(R.id.scanInputBtnOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("R302202612001", shadowOf(scanner).getResultIntent().getStringExtra("reportScanningResult"));

        ReportPatientActivity activity = scanned("R302202612001");
        // The result screen is started only after the server answers the code, so the looper is
        // idled until something is started.
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActionContants.ACTION_REPORT_SCANNING_RESULT_V1.val(), report.getAction());
        // Checks the content extra for one known report title rather than the whole text, so only
        // the report's kind is pinned down.
        assertTrue(report.getStringExtra("reportScanningContent").contains("血常规检验报告"));
    }

    @Test
    public void anUnknownCodeGivesTheServersMessageInADialog() {
        scanned("R000");
        // An unknown code comes back as the server's message; the wait passes once the dialog text
        // contains it.
        TestHospital.await(() -> dialogText().contains("未查询到该报告单"));
        assertFalse(ShadowToast.showedToast("未查询到该报告单，请核对条码后重试")); // isInterceptMsg: shown once, in the dialog
    }

    @Test
    public void aRecreatedReportQueryShowsOnePatientChoice() {
        ActivityController<ReportPatientActivity> screen = Robolectric.buildActivity(ReportPatientActivity.class).setup();
        // recreate destroys and rebuilds the activity, passing its saved state along.
        screen.recreate();
        // Idling lets the rebuilt screen finish filling its container before the count.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child shows the patient choice was not added a second time when the screen
        // was rebuilt.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.reportPatientContainer)).getChildCount());
    }
}
