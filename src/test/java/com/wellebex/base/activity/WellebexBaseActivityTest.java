/*
 * Exercises the base activity: fields bound to views by name, the order of initLayout and
 * initBundle, and registration with the screen registry. It also covers how params become typed
 * intent extras, how back-away modes steer the back key, how the progress dialog reports a cancel,
 * and how the status layer covers content. SampleActivity records what its hooks see so the tests
 * can check the order the base calls them.
 */
package com.wellebex.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.interrogationnet.v1.activity.InterrogationnetDocListActivity;
import com.wellebex.testsupport.TestHospital;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WellebexBaseActivityTest {

    /** A screen on the framework's own status layout. */
    public static class SampleActivity extends WellebexBaseActivity {
        /**
         * Bound to the view whose id has the field's name; wellebexToolBar finds no such view in
         * this layout and stays null.
         */
        @InjectView
        private TextView wellebexTvFail;
        @InjectView
        private Toolbar wellebexToolBar;
        /**
         * Captured inside initLayout to prove fields are bound before that hook runs.
         */
        String failTextAtInitLayout;
        String restored;
        int confirmed;
        int dialogCancelled;

        @Override
        protected int getLayoutId() {
            return R.layout.wellebex_framework_whole_view;
        }

        @Override
        protected void initLayout() {
            // This would throw if injection had not already happened.
            failTextAtInitLayout = wellebexTvFail.getText().toString();
        }

        @Override
        protected void initBundle(Bundle savedInstanceState) {
            // No null check here; since restored stays null on the first start, the base calls
            // this hook only when state was saved, and after initLayout, so the text recorded
            // there is already set.
            restored = savedInstanceState.getString("tab") + "/" + failTextAtInitLayout;
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            // The base saves its own state first; the extra key is added on top.
            super.onSaveInstanceState(outState);
            outState.putString("tab", "messages");
        }

        /**
         * Counts and then delegates, so the base's cancel handling still runs.
         */
        @Override
        protected void dialogCancelEvent(Context context) {
            dialogCancelled++;
            super.dialogCancelEvent(context);
        }

        @Override
        protected void backConfirmEvent() {
            // Overrides without calling super, so a Confirm-mode back press only counts and the
            // screen stays open.
            confirmed++;
        }
    }

    /** Only the restore test creates it, so the screen registry holds no other. */
    public static class RestoredActivity extends SampleActivity {
    }

    /**
     * The action used for the extras test; that test makes the package manager resolve it.
     */
    private static final String ACTION = "com.wellebex.hospitalcloud.hos.bj.bjjfj302yy.register.v1.RegDetailActivity";

    @Test
    public void fieldsAreBoundByNameBeforeInitLayoutAndRestoredAfterIt() {
        // setup() runs the create, start and resume steps.
        ActivityController<RestoredActivity> controller = Robolectric.buildActivity(RestoredActivity.class).setup();
        SampleActivity activity = controller.get();
        assertEquals(activity.getString(R.string.wellebex_framework_load_fail), activity.failTextAtInitLayout);
        assertSame(activity.findViewById(R.id.wellebexTvFail), activity.wellebexTvFail);
        assertNull(activity.wellebexToolBar);
        assertNull(activity.restored);
        // The base registers each created screen under its class name; destroy removes it again.
        assertTrue(ActivityManager.getActivityManager().isActivityExist(RestoredActivity.class.getName()));

        // recreate() saves state, destroys the screen and builds a new instance from the saved
        // bundle.
        SampleActivity recreated = controller.recreate().get();
        assertEquals("messages/" + activity.failTextAtInitLayout, recreated.restored);
        controller.destroy();
        assertFalse(ActivityManager.getActivityManager().isActivityExist(RestoredActivity.class.getName()));
    }

    /**
     * Serializable, so an object param can travel as a Serializable extra.
     */
    public static class Doctor implements java.io.Serializable {
        String name = "Dr. Wang";
    }

    @Test
    public void firstCommitScreenOpensWithItsLayout() {
        TestHospital.setUp();
        InterrogationnetDocListActivity activity = Robolectric.buildActivity(InterrogationnetDocListActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.wellebexToolBar);
        // The title view sits inside the toolbar, shows the activity title and gets a navigation
        // arrow.
        assertSame(activity.getTitleView().getParent(), toolbar);
        assertEquals(activity.getTitle().toString(), activity.getTitleView().getText().toString());
        assertNotNull(toolbar.getNavigationIcon());
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.interrogationnetDoclistContainer);
        // Exactly one child, the view of the fragment committed at start.
        assertEquals(1, container.getChildCount());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.interrogationnetDoclistContainer));
    }

    @Test
    public void paramsBecomeExtrasOfTheirOwnType() {
        // Registering a resolve result for this action lets the start go ahead; the toast test has
        // none.
        Intent query = new Intent(ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = query.getPackage();
        info.activityInfo.name = "RegDetailActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(query, info);
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();

        // Each value's Java type picks the extra's type: Long, Integer, Double, Boolean, String
        // and Serializable; a null value adds no extra at all.
        BaseJSONObject param = new BaseJSONObject();
        param.put("regDetailId", 12L);
        param.put("detailType", 2);
        param.put("regDetailCost", 15.5);
        param.put("docIsFocused", true);
        param.put("regId", "R-9");
        param.put("doctor", new Doctor());
        param.put("none", (Object) null);
        // The request code 1001 is carried to the recorded start.
        activity.openNewActivityForResult(ACTION, 1001, param);

        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, forResult.requestCode);
        Intent started = forResult.intent;
        assertEquals(ACTION, started.getAction());
        Bundle extras = started.getExtras();
        assertEquals(Long.valueOf(12L), extras.get("regDetailId"));
        assertEquals(Integer.valueOf(2), extras.get("detailType"));
        assertEquals(Double.valueOf(15.5), extras.get("regDetailCost"));
        assertEquals(Boolean.TRUE, extras.get("docIsFocused"));
        assertEquals("R-9", extras.get("regId"));
        assertEquals("Dr. Wang", ((Doctor) extras.getSerializable("doctor")).name);
        assertFalse(extras.containsKey("none"));
    }

    @Test
    public void actionThatNoScreenAnswersShowsAToast() {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        // No screen answers this action, so nothing starts and the no-screen string is shown as a
        // toast.
        activity.openNewActivity("com.wellebex.hospitalcloud.hos.bj.bjjfj302yy.wiki.v1.WikiMainActivity");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.wellebex_framework_no_screen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAwayModesDecideWhatBackDoes() {
        SampleActivity clicked = Robolectric.buildActivity(SampleActivity.class).setup().get();
        // In the default mode the toolbar gets an arrow and the title view follows setTitle.
        Toolbar toolbar = new Toolbar(clicked);
        clicked.setToolBar(toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(clicked.getTitle(), clicked.getTitleView().getText());
        clicked.setTitle("Registration");
        assertEquals("Registration", clicked.getTitleView().getText().toString());
        // In the default mode back finishes the screen.
        clicked.onBackPressed();
        assertTrue(clicked.isFinishing());

        SampleActivity confirming = Robolectric.buildActivity(SampleActivity.class).setup().get();
        // Set before setToolBar, so the toolbar gets no arrow.
        confirming.setBackAwayMode(BackAwayContants.Minimize);
        Toolbar noArrow = new Toolbar(confirming);
        confirming.setToolBar(noArrow);
        assertNull(noArrow.getNavigationIcon());
        // Confirm calls backConfirmEvent in place of finishing.
        confirming.setBackAwayMode(BackAwayContants.Confirm);
        confirming.onBackPressed();
        assertEquals(1, confirming.confirmed);
        assertFalse(confirming.isFinishing());

        // Minimize neither finishes nor confirms; the count stays at 1.
        confirming.setBackAwayMode(BackAwayContants.Minimize);
        confirming.onBackPressed();
        assertFalse(confirming.isFinishing());
        assertEquals(1, confirming.confirmed);
    }

    @Test
    public void cancellingTheProgressDialogTellsTheScreen() {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        activity.showProgressDialog(activity);
        assertTrue(activity.isProgressDialogShow());
        // Closing the dialog from code does not count as a cancel.
        activity.cancelProgressDialog();
        assertFalse(activity.isProgressDialogShow());
        assertEquals(0, activity.dialogCancelled);

        activity.showProgressDialog(activity);
        // A user cancel goes through the dialog's cancel listener.
        ShadowDialog.getLatestDialog().cancel();
        // Dialog.cancel posts its cancel message to the main looper, so the callback runs only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isProgressDialogShow());
        assertEquals(1, activity.dialogCancelled);
    }

    @Test
    public void statusViewsCoverTheContent() {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        View content = activity.findViewById(R.id.wellebexTvEmpty);
        // With these arguments the status layer comes up at once with its progress bar showing.
        activity.initWholeView(R.id.wellebexTvEmpty, null, 0, "No doctors yet", 0, true, -1);
        // The layer is added next to the content, under the same parent.
        View layer = ((View) content.getParent()).findViewById(R.id.wellebexStatusLayer);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.VISIBLE, layer.findViewById(R.id.wellebexProgressBar).getVisibility());

        activity.endProgress();
        // FAIL_VIEW returns the fail container, which lives in the layer and is now visible.
        View fail = activity.setViewByStatus(WellebexBaseActivity.FAIL_VIEW);
        assertEquals(R.id.wellebexLlContainer, fail.getId());
        assertSame(layer, fail.getParent());
        assertEquals(View.VISIBLE, fail.getVisibility());

        // Switching to the empty view hides the fail view; its text is the one given to
        // initWholeView.
        View empty = activity.setViewByStatus(WellebexBaseActivity.EMPTY_VIEW);
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals("No doctors yet", ((TextView) empty.findViewById(R.id.wellebexTvEmpty)).getText().toString());

        activity.startProgress();
        assertEquals(View.GONE, empty.getVisibility());
        // SUCCESS_VIEW hides the layer and returns the content view itself.
        assertSame(content, activity.setViewByStatus(WellebexBaseActivity.SUCCESS_VIEW));
        assertEquals(View.GONE, layer.getVisibility());
    }
}
