/*
 * Tests the doctor chat and calling screens against the IM layer and the test server. Each test
 * starts only after the IM manager reports its login sync done; afterwards any chat still open is
 * destroyed and the IM user is logged out. The first test sends text and a picture, receives a
 * doctor's reply and accepts a video invite through the calling screen into the video engine. The
 * second checks when the input bar shows for consultations in different states, and the third
 * checks that a recreated calling screen keeps one ringtone and one connectivity receiver.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.interrogationnet.v1.fragment.InterrogationnetChatMsgFragment;
import com.wellebex.multimedia.ImDoctor;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.stubs.video.VideoEngine;
import com.wellebex.testsupport.TestHospital;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterrogationnetDocChatActivityTest {
    /**
     * Holds the open chat so tearDown can destroy it. canAsk sets it back to null after destroying
     * its own chat.
     */
    private ActivityController<InterrogationnetDocChatActivity> chat;

    @Before
    public void setUp() {
        TestHospital.setUp();
        // The ringtone of the calling screen: the media player knows any sound as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The flag is set by the sync-completed callback and polled until true, so each test
        // starts only after the sync.
        final boolean[] synced = new boolean[1];
        MultimediaIMManager.getInstance().initObserveLoginSyncDataStatus();
        MultimediaIMManager.getInstance().observeSyncDataCompletedEvent(() -> synced[0] = true);
        TestHospital.await(() -> synced[0]);
    }

    @After
    public void tearDown() {
        if (chat != null) {
            chat.destroy();
        }
        // Logs out after every test; setUp waits for a new sync the next time.
        MultimediaIMManager.getInstance().logoutIMServer();
    }

    /**
     * True if any text row has exactly this content. Picture rows and rows of other kinds are
     * skipped.
     */
    private static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof MultimediaChatTextEntity && text.equals(((MultimediaChatTextEntity) row).getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chatSendsTextAndPictureGetsTheReplyAndAnswersAVideoInvite() throws Exception {
        Intent intent = new Intent(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1.val());
        intent.putExtra("consId", 7001L);
        intent.putExtra("consType", "PHOTO_TEXT");
        chat = Robolectric.buildActivity(InterrogationnetDocChatActivity.class, intent).setup();
        final InterrogationnetDocChatActivity activity = chat.get();
        TestHospital.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.multimediaChattingFrame) != null);
        InterrogationnetChatMsgFragment page = (InterrogationnetChatMsgFragment) activity.getSupportFragmentManager().findFragmentById(R.id.multimediaChattingFrame);
        // The department, not the doctor's title, reaches the chat page.
        assertEquals("心血管内科", page.getArguments().getString("sectionName"));

        ((EditText) activity.findViewById(R.id.chatInputEt)).setText("这两天胸闷加重了");
        activity.findViewById(R.id.chatSendBtn).performClick();
        // Polls ImDoctor.lastSent until the sent message's content matches, showing the send
        // reached the IM side.
        TestHospital.await(() -> ImDoctor.lastSent() != null && "这两天胸闷加重了".equals(ImDoctor.lastSent().getJSONObject("message").getString("content")));

        // A four-byte file in the cache directory, small enough for its length to be checked after
        // upload.
        File picture = new File(activity.getCacheDir(), "ecg.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Delivered to the fragment's onActivityResult with request code 2 and the file's URI.
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestHospital.await(() -> "MultimediaChatPicEntity".equals(ImDoctor.lastSent().getString("kind")));
        // The picture was uploaded first; the message carries its URL, where the server serves it.
        String url = ImDoctor.lastSent().getJSONObject("message").getString("content");
        assertEquals(true, url.contains("/im/files/"));
        // Fetching the URL returns 4 bytes, the size of the file written above.
        assertEquals(4, new java.net.URL(url).openConnection().getContentLength());

        // The doctor side posts a reply in the same conversation, 7001, and the list must show it.
        ImDoctor.postText("NML", 7001, "请做个心电图");
        final ListView messages = (ListView) activity.findViewById(R.id.chatMsgLv);
        TestHospital.await(() -> shows(messages, "请做个心电图"));

        JSONObject invite = new JSONObject();
        invite.put("key", "vendor-key");
        invite.put("roomNo", "room-7001");
        invite.put("sessionId", "10001_NML_7001");
        // An invite carrying room and session is posted; the chat is expected to start the calling
        // screen for a result.
        ImDoctor.post("VideoInNoticeMessageEntity", "NML", 7001, invite);
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent calling = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CALLING_V1.val(), calling.getAction());

        ActivityController<InterrogationnetDocCallingActivity> callingScreen = Robolectric.buildActivity(InterrogationnetDocCallingActivity.class, new Intent(calling)).setup();
        callingScreen.get().findViewById(R.id.receiveIv).performClick();
        // Tapping answer sets RESULT_OK. That result is passed back to the chat, after which the
        // engine has joined the room named in the invite.
        assertEquals(Activity.RESULT_OK, shadowOf(callingScreen.get()).getResultCode());
        callingScreen.destroy();
        shadowOf(activity).receiveResult(calling, Activity.RESULT_OK, null);
        assertEquals("room-7001", VideoEngine.getJoinedChannel());

        // The end button leaves the channel, so the engine reports none.
        activity.findViewById(R.id.onlineBtnVideoEndses).performClick();
        assertEquals(null, VideoEngine.getJoinedChannel());
    }

    /**
     * Opens a chat for the consultation and reads whether the input bar is visible. It then
     * destroys the chat and clears the field, so tearDown does not destroy it a second time.
     */
    private boolean canAsk(long consId) {
        Intent intent = new Intent(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1.val());
        intent.putExtra("consId", consId);
        intent.putExtra("consType", "PHOTO_TEXT");
        chat = Robolectric.buildActivity(InterrogationnetDocChatActivity.class, intent).setup();
        final InterrogationnetDocChatActivity activity = chat.get();
        TestHospital.await(() -> activity.findViewById(R.id.chatInputLl) != null);
        boolean shown = activity.findViewById(R.id.chatInputLl).getVisibility() == View.VISIBLE;
        chat.destroy();
        chat = null;
        return shown;
    }

    @Test
    public void aFinishedConsultationTakesQuestionsForADay() {
        JSONObject recent = new JSONObject();
        recent.put("consId", 7101);
        recent.put("usId", 10001);
        recent.put("patId", 20001);
        recent.put("docId", 1002);
        recent.put("consType", "PHOTO_TEXT");
        recent.put("consStatus", "FINISH");
        // finishTime is one hour before now, which is within the day the test name allows.
        recent.put("finishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3600000L)));
        synchronized (TestHospital.server()) {
            TestHospital.server().list("consultations").add(recent);
        }
        assertTrue(canAsk(7101));
        // 7003 is expected to refuse questions and 7001 to allow them, from the server's own data
        // for these ids.
        assertFalse(canAsk(7003));
        assertTrue(canAsk(7001));
    }

    /**
     * Counts the registered receivers whose filter includes the connectivity action.
     */
    private static int connectivityReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) count++;
        }
        return count;
    }

    @Test
    public void aRecreatedCallingScreenRingsAndListensOnce() throws Exception {
        int before = connectivityReceivers();
        Intent calling = new Intent(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CALLING_V1.val())
                .putExtra("docName", "王建国").putExtra("roomNo", "room-7001").putExtra("consId", 7001L);
        ActivityController<InterrogationnetDocCallingActivity> screen = Robolectric.buildActivity(InterrogationnetDocCallingActivity.class, calling).setup();
        InterrogationnetDocCallingActivity first = screen.get();
        // Recreate destroys the first instance and builds a new one. The checks below expect the
        // old instance's player to be null and the new instance to hold its own.
        screen.recreate();
        Field ringtone = InterrogationnetDocCallingActivity.class.getDeclaredField("mMediaPlayer");
        ringtone.setAccessible(true);
        assertNull(ringtone.get(first));
        assertNotNull(ringtone.get(screen.get()));
        // While the screen lives there is one more connectivity receiver than before, and after
        // pause, stop and destroy the count is back where it started, so no receiver from the old
        // instance stays registered.
        assertEquals(before + 1, connectivityReceivers());
        screen.pause().stop().destroy();
        assertEquals(before, connectivityReceivers());
    }
}
