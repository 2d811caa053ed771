/*
 * Robolectric tests for the about, help and debug-settings screens, checked against the data and
 * URL of the TestHospital server after TestHospital.setUp() runs before each test. Each test
 * builds an activity, waits for data that loads in the background, then clicks views and reads the
 * next started intent from the activity's shadow. Where a click opens another screen, that screen
 * is built from the recorded intent, so the intent's extras are tested as the real screen reads
 * them.
 */
package com.wellebex.menu.v1.activity;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.testsupport.TestHospital;
import com.wellebex.ui.materialedittext.MaterialEditText;
import com.wellebex.ui.switchbtn.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void aboutShowsTheHospitalsAboutPage() {
        // The expected texts are read from the server's "about" object, so the assertions follow
        // whatever that data holds instead of fixed strings.
        JSONObject about = TestHospital.server().data().getJSONObject("about");
        final AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final TextView copyRight = (TextView) activity.findViewById(R.id.aboutCopyRightTv);
        TestHospital.await(() -> copyRight.getText().length() > 0);

        assertEquals(about.getString("copyright") + "\n" + about.getString("copyrightEng"), copyRight.getText().toString());
        assertEquals(about.getString("name"), ((TextView) activity.findViewById(R.id.aboutNameTv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aboutRlHosIntro).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aboutRlStatement).getVisibility());

        activity.findViewById(R.id.aboutRlHosIntro).performClick();
        // Building StatementActivity from the intent the click recorded checks that the intro
        // content travels in that intent's extras.
        StatementActivity intro = Robolectric.buildActivity(StatementActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(about.getString("cateValue"), ((TextView) intro.findViewById(R.id.statementContentTv)).getText().toString());

        // The rating row opens the app's page in the app market.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The click comes after the looper has run the tasks due within that second.
        activity.findViewById(R.id.aboutEvaluationTv).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void tenLogoTapsOpenTheDebugSettings() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Ten clicks are made one after another, and the debug-settings intent is checked only
        // after the tenth.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50); // taps count as one series when under 500 ms apart
            activity.findViewById(R.id.aboutLogoIv).performClick();
        }
        assertEquals(MenuActionContants.ACTION_MENU_DEBUGSETTING_V1.val(), shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void helpLoadsTheHospitalsHelpPage() {
        final HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The help page loads asynchronously, so the test polls until the WebView's shadow has
        // recorded a loaded URL.
        TestHospital.await(() -> shadowOf((android.webkit.WebView) activity.findViewById(R.id.helpContentWebview)).getLastLoadedUrl() != null);

        // The expected URL is the server's base URL followed by "/html/function".
        assertEquals(TestHospital.server().getUrl() + "/html/function",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.helpContentWebview)).getLastLoadedUrl());
    }

    @Test
    public void aChangedServerIsUsedFromTheNextStart() {
        ActivityController<DebugSettingActivity> controller = Robolectric.buildActivity(DebugSettingActivity.class).setup();
        DebugSettingActivity activity = controller.get();
        // The test relies on the switch already being on when the screen opens.
        assertTrue(((ToggleButton) activity.findViewById(R.id.debugTbSwitch)).isToggleOn());
        ((MaterialEditText) activity.findViewById(R.id.debugEtRestHost)).setText("127.0.0.1");
        // The activity is finished before the server manager is read and set up again.
        activity.finish();

        // The old REST address is read before init, and the expected value is derived from it.
        String oldRest = WellebexServerManager.getWellebexRestServer();
        Application app = RuntimeEnvironment.getApplication();
        // Running init again plays the part of the next app start, when the edited host is
        // expected to take effect.
        WellebexServerManager.init(app);

        assertEquals(oldRest.replace("localhost", "127.0.0.1"), WellebexServerManager.getWellebexRestServer());
    }
}
