/*
 * Tests MainActivity, the home screen, as the launcher starts it, against TestHospital's server
 * with the user signed out before each test. start builds the activity and idles the main looper
 * for a second, and idle advances that looper again. tabs and tab find the bottom bar and the
 * fragment tagged with a tab position, and texts collects the texts of shown TextViews in
 * depth-first order. The tests cover tab switching and sign-in gating, the starting tab from an
 * intent, and the home page's doctors, circle menu and tips. They also cover menu and more-module
 * navigation, QR scan results, the user centre's counts and the discover badge.
 */
package com.wellebex.main.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.article.v1.fragment.DiscoverFragment;
import com.wellebex.doctor.v1.activity.HosDocDetailActivity;
import com.wellebex.main.v1.config.NaviConfig;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.main.v1.fragment.MainFragment;
import com.wellebex.main.v1.fragment.MainMenuFragment;
import com.wellebex.main.v1.view.BottomBarTab;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.message.v1.fragment.MessageContactFragment;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.testsupport.TestHospital;
import com.wellebex.ui.circlemenu.CircleMenuLayout;
import com.wellebex.ui.horizontallistview.HorizontalListView;
import com.wellebex.user.v1.fragment.UserCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen through MainActivity as the launcher starts it, against the hospital server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    /**
     * Prefix of the intent actions that screens are started with; the assertions append a screen's
     * class path to it.
     */
    private static final String P = "com.wellebex.hospitalcloud.hos.bj.bjjfj302yy";

    @Before
    public void setUp() {
        TestHospital.setUpSignedOut();
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        // setup runs the activity through create, start, postCreate, resume and visible before the
        // looper is idled.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // idleFor advances the paused main looper's clock by one second and runs every task due
        // within it, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static LinearLayout tabs(Activity home) {
        return (LinearLayout) home.findViewById(R.id.mainBarGroup);
    }

    private static Fragment tab(MainActivity home, int position) {
        // Tab fragments are tagged with their position as a string, so tab 3 is tagged "3".
        return home.getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
    }

    private static List<String> texts(View view, List<String> found) {
        // Only shown TextViews count, and children are visited in index order, so the returned
        // list follows the view tree.
        if (view instanceof TextView && view.isShown()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void fourTabsSwitchAndATabThatNeedsSignInComesBackAfterIt() {
        MainActivity home = start(null).get();
        LinearLayout tabs = tabs(home);
        assertEquals(4, tabs.getChildCount());
        assertTrue(tab(home, 0) instanceof MainFragment);
        // The home tab, position 0, is selected on a plain start, and the side menu fragment sits
        // in mainMenuFrame.
        assertTrue(tabs.getChildAt(0).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mainMenuFrame) instanceof MainMenuFragment);

        // Tab 3 opens while signed out, and the home fragment is hidden rather than removed.
        tabs.getChildAt(3).performClick();
        idle();
        assertTrue(tab(home, 3) instanceof UserCenterFragment && tab(home, 3).isVisible());
        assertTrue(tab(home, 0).isHidden());

        // Tab 1 needs a signed-in user, so clicking it while signed out starts login for a result
        // instead of switching.
        tabs.getChildAt(1).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(P + ".user.v1.UserLoginActivity", login.intent.getAction());
        // The login intent carries the wanted position, and the selection stays on tab 3.
        assertEquals(1, login.intent.getIntExtra("currentPosition", -1));
        assertTrue(tabs.getChildAt(3).isSelected());

        TestHospital.signIn(TestHospital.PHONE, TestHospital.PASSWORD);
        // The test signs in first, then returns RESULT_OK with currentPosition 1, and the screen
        // switches to the messages tab.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("currentPosition", 1));
        idle();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(tab(home, 1) instanceof MessageContactFragment && tab(home, 1).isVisible());

        // My doctors shows on the messages tab only.
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.wellebexToolBar);
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.toolbarMydocBtn).getVisibility());
        // The my-doctors action is triggered through the toolbar menu, as a tap on the item would
        // trigger it.
        toolbar.getMenu().performIdentifierAction(R.id.toolbarMydocBtn, 0);
        assertTrue(shadowOf(home).getNextStartedActivity().getAction().endsWith(".MessageMyDocLisActivity"));
        tabs.getChildAt(0).performClick();
        // Back on the home tab, the my-doctors button is gone.
        assertEquals(View.GONE, toolbar.findViewById(R.id.toolbarMydocBtn).getVisibility());

        // Back leaves for the launcher and keeps the home screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back starts the system home intent and leaves this activity running, so the home screen
        // is kept.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void theTabComesFromInitPositionAndANewIntent() {
        // initPosition 3 selects the user centre tab on the first start.
        ActivityController<MainActivity> controller = start(new Intent().putExtra("initPosition", 3));
        assertTrue(tabs(controller.get()).getChildAt(3).isSelected());
        assertTrue(tab(controller.get(), 3) instanceof UserCenterFragment);

        // A new intent on the running activity switches tabs too, here to tab 2.
        controller.newIntent(new Intent().putExtra("initPosition", 2));
        idle();
        assertTrue(tabs(controller.get()).getChildAt(2).isSelected());
        assertTrue(tab(controller.get(), 2) instanceof DiscoverFragment);

        // Position 9 is out of range for four tabs, and the selection stays on tab 2.
        controller.newIntent(new Intent().putExtra("initPosition", 9));
        idle();
        assertTrue(tabs(controller.get()).getChildAt(2).isSelected());
    }

    @Test
    public void homePageShowsTheMenuDoctorsAndTips() {
        MainActivity home = start(null).get();
        HorizontalListView doctors = (HorizontalListView) home.findViewById(R.id.mainDocLvInfo);
        // The doctor strip fills asynchronously, so the test polls its adapter count.
        TestHospital.await(() -> doctors.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainDocContainer).getVisibility());
        assertEquals("王建国", ((com.wellebex.main.v1.entity.db.DoctorItemDB) doctors.getAdapter().getItem(0)).getName());

        // A fresh install shows the menu shipped with the app. More than five items: the first four,
        // then "More"; slots in the order 4, 3, 0, 1, 2.
        CircleMenuLayout menu = (CircleMenuLayout) home.findViewById(R.id.mainNaviCircleMenu);
        // Five adapter items: the first four menu items plus More.
        assertEquals(5, menu.getAdapter().getCount());
        List<String> menuTexts = texts(menu, new ArrayList<String>());
        // texts returns the menu's texts in child order: child 0 shows More, and the booking item
        // is the third text.
        assertEquals("More", menuTexts.get(0));
        assertEquals("Visit fee", menuTexts.get(1));
        assertEquals("Booking", menuTexts.get(2));
        // The shipped menu item in child 2 has a logo drawable.
        assertNotNull(((ImageView) menu.getChildAt(2).findViewById(R.id.mainNaviLogo)).getDrawable());

        ListView tips = (ListView) home.findViewById(R.id.mainLoadMoreListView);
        // Tips load asynchronously, so the test polls until a known title is shown.
        TestHospital.await(() -> texts(tips, new ArrayList<String>()).contains("春季如何预防流感"));
        tips.performItemClick(null, 1, 0);
        Intent tip = shadowOf(home).getNextStartedActivity();
        assertEquals(P + ".article.v1.ArticleModuleActivity", tip.getAction());
        // The tip's intent carries a URL made from the server address followed by /html/tip1.
        assertEquals(TestHospital.server().getUrl() + "/html/tip1", tip.getStringExtra("articlelUrl"));

        // A pull to refresh asks for the tips again: a tip added on the server shows.
        JSONObject added = new JSONObject();
        added.put("tipId", 99);
        added.put("tipTitle", "新增健康提示");
        // Inserted at index 0 of the server's live tip list, so a refresh that asks the server
        // again returns it.
        TestHospital.server().list("healthTips").add(0, added);
        RefreshAndMoreListView refresh = (RefreshAndMoreListView) home.findViewById(R.id.mainRefreshAndMoreListView);
        // startRefreshing begins the pull-to-refresh cycle, and idling lets the request go out.
        refresh.startRefreshing();
        idle();
        TestHospital.await(() -> texts(tips, new ArrayList<String>()).contains("新增健康提示"));
        TestHospital.server().list("healthTips").remove(added);
        // Once the new tips arrive, the refresh indicator on the SwipeRefreshLayout, the first
        // child of the refresh view, has stopped.
        assertTrue(!((SwipeRefreshLayout) refresh.getChildAt(0)).isRefreshing());

        // From the next start, the server's menu with its pictures.
        TestHospital.await(() -> !NaviConfig.loadNaviInfo().isEmpty());
        // A second start, made after the served menu has been stored in NaviConfig, shows the
        // server's items in place of the shipped ones.
        CircleMenuLayout served = (CircleMenuLayout) start(null).get().findViewById(R.id.mainNaviCircleMenu);
        assertEquals("预约挂号", texts(served, new ArrayList<String>()).get(2));
        ImageView picture = (ImageView) served.getChildAt(2).findViewById(R.id.mainNaviLogo);
        // The served picture loads asynchronously, so the test waits for the drawable.
        TestHospital.await(() -> picture.getDrawable() != null);

        // A failed load shows the doctors of the last good one.
        DebugConfig.saveServerConfig(RuntimeEnvironment.getApplication(), "wellebexServerHosId", "999");
        WellebexServerManager.init(RuntimeEnvironment.getApplication());
        MainActivity offline = start(null).get();
        HorizontalListView cached = (HorizontalListView) offline.findViewById(R.id.mainDocLvInfo);
        // The new screen still shows four doctors, the ones from the earlier successful load, and
        // keeps the doctor strip visible.
        TestHospital.await(() -> cached.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.mainDocContainer).getVisibility());
    }

    @Test
    public void menuItemsOpenTheirScreensOrSignInOrMore() {
        MainActivity home = start(null).get();
        CircleMenuLayout menu = (CircleMenuLayout) home.findViewById(R.id.mainNaviCircleMenu);

        menu.getChildAt(2).performClick(); // 预约挂号
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(P + ".register.v1.RegNoticeActivity", notice.getAction());
        // The booking item opens the registration notice with appointmentDayType 1; the default of
        // 0 makes a missing extra fail.
        assertEquals(1, notice.getIntExtra("appointmentDayType", 0));

        idle();
        // This item needs a signed-in user, so while signed out it starts the login screen.
        menu.getChildAt(1).performClick(); // 预约号缴费 needs a signed-in user
        assertEquals(P + ".user.v1.UserLoginActivity", shadowOf(home).getNextStartedActivity().getAction());

        idle();
        menu.getChildAt(0).performClick(); // More
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(P + ".main.v1.ModuleMoreActivity", more.getAction());
        // The More screen receives six items in its moduleList extra.
        assertEquals(6, more.getParcelableArrayListExtra("moduleList").size());
    }

    @Test
    public void moreModulesOpenLikeMenuItemsAndACodeWithoutAScreenOpensTheDevelopingPage() {
        ArrayList<NaviItemDB> items = new ArrayList<>();
        // Two items share link type "1": "gywm" and "none", the latter a code the tests expect to
        // have no screen.
        for (String code : new String[]{"gywm", "none"}) {
            NaviItemDB item = new NaviItemDB();
            item.setAppCode(code);
            item.setTitle(code);
            item.setLinkType("1");
            items.add(item);
        }
        ModuleMoreActivity more = Robolectric.buildActivity(ModuleMoreActivity.class,
                new Intent().putExtra("moduleTitle", "More").putParcelableArrayListExtra("moduleList", items)).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.mainMoreGvModule);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The first item opens the About screen.
        assertEquals(P + ".menu.v1.AboutActivity", shadowOf(more).getNextStartedActivity().getAction());

        idle();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent developing = shadowOf(more).getNextStartedActivity();
        assertEquals(P + ".article.v1.ArticleModuleActivity", developing.getAction());
        // A code without a screen opens the article screen with the developing fragment named in
        // its extras.
        assertEquals("com.wellebex.article.v1.fragment.ArticleDevelopingFragment", developing.getStringExtra("articleFragment"));
    }

    @Test
    public void scanningOpensWhatTheServerAnswersOrSaysItCannotRead() {
        MainActivity home = start(null).get();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.wellebexToolBar);
        // The scan button is found as the toolbar's first ImageButton child rather than by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                break;
            }
        }
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(P + ".main.v1.QrScanningActivity", scan.intent.getAction());
        // startActivityForResult also records the intent among the started activities, so it is
        // consumed here and later peeks only see screens started by scan results.
        shadowOf(home).getNextStartedActivity();

        // A result that is a URL on the server is looked up there. /qr/guide leads to the article
        // screen with about:blank.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("qrCodeOutputResult", TestHospital.server().getUrl() + "/qr/guide"));
        TestHospital.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(P + ".article.v1.ArticleModuleActivity", link.getAction());
        assertEquals("about:blank", link.getStringExtra("articlelUrl"));

        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("qrCodeOutputResult", TestHospital.server().getUrl() + "/qr/doc1001"));
        TestHospital.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent doctor = shadowOf(home).getNextStartedActivity();
        assertEquals(P + ".hosintro.v1.HosDocDetailActivity", doctor.getAction());
        assertEquals(1001L, doctor.getLongExtra("docId", 0));
        // the doctor's screen, given the bare id, shows the doctor's name and title
        HosDocDetailActivity docScreen = Robolectric.buildActivity(HosDocDetailActivity.class, doctor).setup().get();
        // The detail screen, given only the id, fills its header asynchronously, so the test waits
        // for the name view.
        TestHospital.await(() -> docScreen.findViewById(R.id.docBaseNameView) != null);
        assertEquals("王建国", ((TextView) docScreen.findViewById(R.id.docBaseNameView)).getText().toString());
        // The extra line joins the department and the title with two spaces.
        assertEquals("心血管内科  主任医师", ((TextView) docScreen.findViewById(R.id.docBaseExtraView)).getText().toString());

        // Text that is not a server URL shows the cannot-read toast straight away, without any
        // wait.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrCodeOutputResult", "hello"));
        assertEquals("暂时无法识别该二维码/条形码的内容，请退出后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineTabShowsTheUsersCountsAndItsRowsOpenScreensOrSignIn() {
        // Starts on the user centre tab while signed out, where the name line prompts for sign in.
        MainActivity home = start(new Intent().putExtra("initPosition", 3)).get();
        assertTrue(texts(home.findViewById(R.id.userCenterTvName), new ArrayList<String>()).contains("Sign in / Sign up"));
        home.findViewById(R.id.userCenterBtnPat).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(P + ".user.v1.UserLoginActivity", login.getAction());
        // The login intent carries the patient list screen as the place to go after sign in.
        assertEquals(P + ".patient.v1.PatientListActivity", login.getStringExtra("userLoginForward"));

        // Adds a user whose recommend field is ZS302, with an id from nextId and a phone number of
        // 139 followed by that id.
        JSONObject invited = new JSONObject();
        invited.put("usId", TestHospital.server().nextId());
        invited.put("phoneNo", "139" + invited.getString("usId"));
        invited.put("recommend", "ZS302");
        invited.put("patients", new JSONArray());
        invited.put("followDocs", new JSONArray());
        TestHospital.server().list("users").add(invited);
        TestHospital.signIn(TestHospital.PHONE, TestHospital.PASSWORD);
        TextView patNum = (TextView) home.findViewById(R.id.userCenterTvPatNum);
        // After sign in, the counts fill asynchronously; the test waits until the patient count
        // has text.
        TestHospital.await(() -> patNum.getText().length() > 0);
        assertEquals("张三", ((TextView) home.findViewById(R.id.userCenterTvName)).getText().toString());
        assertEquals("2", patNum.getText().toString());
        // The signed-in user has 2 patients and follows 1 doctor.
        assertEquals("1", ((TextView) home.findViewById(R.id.userCenterTvDocNum)).getText().toString());
        TextView inviteNum = (TextView) home.findViewById(R.id.userCenterTvInviteNum);
        // The invite count also loads asynchronously and ends with " invited".
        TestHospital.await(() -> inviteNum.getText().toString().endsWith(" invited"));
    }

    @Test
    public void discoverNewsShowsOnItsTabAndTheTitleOpensTheHospitalsParts() {
        MainActivity home = start(null).get();
        BottomBarTab discover = (BottomBarTab) tabs(home).getChildAt(2);
        // The discover tab's badge appears once its news has loaded.
        TestHospital.await(discover::isBadgeViewShow);

        home.getTitleView().performClick();
        // Tapping the title opens a popup window.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
