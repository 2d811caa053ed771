/*
 * Robolectric test of incoming IM through the home screen, starting signed out and then signing
 * in, which also signs in to IM. After waiting for IM sync, ImDoctor posts first a text and then a
 * video invite on order 7001 through the server's IM request. The test checks the message tab's
 * badge and the unread count, then the calling screen the invite starts, the accept click, and the
 * video channel joined for the invite's room. The controllers it builds are destroyed and IM is
 * logged out before the next test.
 */
package com.wellebex.multimedia;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.interrogationnet.v1.activity.InterrogationnetDocCallingActivity;
import com.wellebex.interrogationnet.v1.activity.InterrogationnetDocChatActivity;
import com.wellebex.main.v1.activity.MainActivity;
import com.wellebex.main.v1.view.BottomBarTab;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.stubs.video.VideoEngine;
import com.wellebex.testsupport.TestHospital;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM through the home screen: what the doctor posts is stored and counted, a video invite rings. */
@RunWith(RobolectricTestRunner.class)
public class ImToHomeTest {
    /**
     * Kept in a field so tearDown can destroy it; tearDown expects every test to have set it.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        TestHospital.setUpSignedOut();
        // Every media source reports a 1000 ms duration with no preparation delay, so a
        // MediaPlayer the app opens has media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        home.destroy();
        MultimediaIMManager.getInstance().logoutIMServer();
    }

    @Test
    public void doctorsMessageRaisesTheBadgeAndAnAcceptedInviteJoinsTheRoom() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = home.get();
        // Signing in signs in to IM as well.
        TestHospital.signIn(TestHospital.PHONE, TestHospital.PASSWORD);
        // The one-element array lets the callback set a flag from inside the lambda; the wait ends
        // once the flag is set or the observe call itself returns true.
        final boolean[] synced = new boolean[1];
        TestHospital.await(() -> synced[0] || MultimediaIMManager.getInstance().observeSyncDataCompletedEvent(() -> synced[0] = true));

        // The doctor's text goes to order 7001; the badge and unread checks below depend on it
        // being stored.
        ImDoctor.postText("NML", 7001, "检查结果正常，注意休息");
        // The message tab is taken as the second child of the bottom bar group.
        final BottomBarTab messageTab = (BottomBarTab) ((ViewGroup) activity.findViewById(R.id.mainBarGroup)).getChildAt(1);
        TestHospital.await(messageTab::isBadgeViewShow);
        assertTrue(MessageDataBaseUtil.countConsUnReadNum() > 0);

        JSONObject invite = new JSONObject();
        invite.put("key", "vendor-key");
        invite.put("roomNo", "room-home-7001");
        // The roomNo sent here is what the video engine must report as joined once the call is
        // accepted.
        ImDoctor.post("VideoInNoticeMessageEntity", "NML", 7001, invite);
        // peek waits without using up the intent, so getNextStartedActivity can then take it.
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent calling = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CALLING_V1.val(), calling.getAction());

        ActivityController<InterrogationnetDocCallingActivity> callingScreen = Robolectric.buildActivity(InterrogationnetDocCallingActivity.class, calling).setup();
        callingScreen.get().findViewById(R.id.receiveIv).performClick();
        Intent video = shadowOf(callingScreen.get()).getNextStartedActivity();
        // The calling screen is destroyed before the chat screen is built from the intent that the
        // accept click started.
        callingScreen.destroy();
        ActivityController<InterrogationnetDocChatActivity> chat = Robolectric.buildActivity(InterrogationnetDocChatActivity.class, video).setup();
        assertEquals("room-home-7001", VideoEngine.getJoinedChannel());
        // Ending the call and destroying the chat screen leaves no open call when tearDown logs
        // out of IM.
        chat.get().findViewById(R.id.onlineBtnVideoEndses).performClick();
        chat.destroy();
    }
}
