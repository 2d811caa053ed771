/*
 * Checks the analytics upload service. Tapping a home tab writes click logs to external storage,
 * and running the service sends them to the test server and deletes them, while a failed upload
 * keeps them. runService calls the service's work on a worker thread and pumps the main looper
 * until it ends, because the server's answer arrives there.
 */
package com.wellebex.bridge.service;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.main.v1.activity.MainActivity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.testsupport.TestHospital;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadServiceTest {

    private Application app;
    private File logDir;

    @Before
    public void setUp() {
        // Storage must report mounted, or the log files would not be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestHospital.setUp();
        app = RuntimeEnvironment.getApplication();
        // Log files go under external storage, in hsyuntai_log, then a folder named for the
        // package.
        logDir = new File(new File(Environment.getExternalStorageDirectory(), "hsyuntai_log"), app.getPackageName());
    }

    /** The home screen signed the user in to IM; its poller must not outlive this test. */
    @After
    public void tearDown() {
        MultimediaIMManager.getInstance().logoutIMServerWithOutClearUser();
    }

    @Test
    public void homeClicksAreStoredUploadedAndThenRemoved() throws Exception {
        clickHomeTabs();
        assertTrue(logDir.list().length > 0);
        // Taken first, so the check measures growth, not entries left by other tests.
        int uploadedBefore = TestHospital.server().list("analyticsLogs").size();

        runService();

        assertEquals(0, logDir.list().length);
        List<Object> uploaded = TestHospital.server().list("analyticsLogs");
        // The newest entry is this test's click.
        JSONObject click = (JSONObject) uploaded.get(uploaded.size() - 1);
        assertTrue(uploaded.size() > uploadedBefore);
        assertEquals("NEWS", click.getString("bpCode"));
        assertEquals("HOS", click.getString("prdType"));
        assertEquals(10001L, (long) click.getLong("usId"));
    }

    @Test
    public void aFailedUploadKeepsTheLogs() throws Exception {
        clickHomeTabs();
        int stored = logDir.list().length;
        // Points the upload address at a path the server does not serve, so the upload fails.
        SharedPreferencesUtil.setData("wellebexServerLog", TestHospital.server().getRestServer() + "302/log/nowhere");

        runService();

        assertTrue(stored > 0);
        // The stored files are all still there.
        assertEquals(stored, logDir.list().length);
    }

    /** Opens the home screen and taps its message tab. */
    private void clickHomeTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.mainBarGroup)).getChildAt(1).performClick();
        // One second of main-looper time lets the click's log be written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The service's work runs on a worker thread and waits for the answer, which comes on the main looper. */
    private void runService() throws Exception {
        // The service is created but not started; its work is called directly with no intent.
        final AnalyticsUploadService service = Robolectric.buildIntentService(AnalyticsUploadService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(null));
        worker.start();
        // Pumps the main looper every 5 ms until the worker ends, since the worker waits on an
        // answer delivered there.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

}
