/*
 * Walks the consultation flow screen by screen, opening each one by resolving the intent the
 * previous screen started: the doctor list, the first doctor, a package row, then the description
 * screen. On that screen the second patient is picked and two gallery pictures are added. A submit
 * while the pay channel has no answer leaves an unpaid consultation on the test server, which is
 * then checked in my consultations; a second submit, with a channel that marks the order paid,
 * opens the chat. Every controller opened is kept in a shared list and destroyed after each test,
 * and the channel's answer is reset.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.stubs.paychannel.PayChannelStandIn;
import com.wellebex.stubserver.modules.RegisterApi;
import com.wellebex.testsupport.TestHospital;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.wellebex.interrogationnet.v1.activity.InterrogationnetDocListActivityTest.listIn;
import static com.wellebex.interrogationnet.v1.activity.InterrogationnetDocListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The whole consultation path: the doctor list from the home menu, a doctor, a package, the
 * description for the second patient with two pictures, the pay channel (it answers unpaid),
 * then the consultation unpaid in my consultations; paid (a test's channel), its chat opens with
 * the description.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InterrogationnetDisDescActivityTest {
    /**
     * Static so that the static helpers can record what they open. tearDown destroys each
     * controller and clears the list, so it is empty at the start of every test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestHospital.setUp();
        // Stored before any screen opens, so the screens that read this flag find it set.
        SharedPreferencesUtil.setData("hasInterrogationModule", true);
    }

    @After
    public void tearDown() {
        // Clearing the answer makes the next test's first submit go unpaid again, as submitUnpaid
        // expects.
        PayChannelStandIn.setAnswer(null);
        for (ActivityController<?> controller : opened) controller.destroy();
        opened.clear();
    }

    /** The screen that the manifest registers for the intent's action, started with the intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is the one the manifest maps to the intent, so a wrong mapping fails here. The
        // intent is copied before the activity is built.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(name), new Intent(intent)).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent next(Activity activity) {
        // Waits until the activity has started something, then takes that intent off the shadow's
        // queue, so the next call sees the one after it.
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 王建国's package at that row, described for 张小宝 with two pictures from the gallery. */
    private static InterrogationnetDisDescActivity describe(int pack) throws Exception {
        // The action is the package name plus a fixed suffix, so it follows the application's
        // package.
        WellebexBaseActivity doctors = open(new Intent(RuntimeEnvironment.getApplication().getPackageName()
                + ".interrogationnet.v1.InterrogationnetDocListActivity"));
        assertEquals("在线问诊", doctors.getTitleView().getText().toString());
        final ListView doctorRows = listIn(doctors.findViewById(R.id.doctorListLv));
        // The list should hold three doctors. Row 0 is the doctor whose id, 1001, the first test
        // checks.
        TestHospital.await(() -> rows(doctorRows) == 3);
        doctorRows.performItemClick(null, 0, 0); // 王建国

        WellebexBaseActivity doctor = open(next(doctors));
        // The packages list belongs to the consultation fragment placed in the detail screen's
        // docDetailFlCons frame.
        final ListView packages = (ListView) doctor.getSupportFragmentManager().findFragmentById(R.id.docDetailFlCons).getView().findViewById(R.id.listView);
        // Every package (photo-text, telephone, video) and the divider footer are laid out on the screen.
        TestHospital.await(() -> packages.getChildCount() == 4 && packages.getChildAt(3).getBottom() <= packages.getHeight());
        // pack is the package row index: the tests pass 0 for photo-text and 2 for video.
        packages.performItemClick(null, pack, pack);

        final InterrogationnetDisDescActivity desc = open(next(doctor));
        final TextView patient = (TextView) desc.findViewById(R.id.disDescTvPatient);
        // Waits for the default patient's name, which is then replaced by the patient picked.
        TestHospital.await(() -> "张三".equals(patient.getText().toString()));
        // The second patient, chosen in the patient picker.
        patient.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(desc).getNextStartedActivityForResult();
        Activity patients = open(pick.intent);
        final ListView patientRows = (ListView) patients.findViewById(R.id.patSelectLvPatient);
        final int[] second = {-1};
        // Scans every row on each poll until a row starting with the wanted name shows up; if
        // several rows match, the last index wins.
        TestHospital.await(() -> {
            for (int i = 0; i < patientRows.getCount(); i++) {
                if (String.valueOf(patientRows.getItemAtPosition(i)).startsWith("张小宝")) second[0] = i;
            }
            return second[0] >= 0;
        });
        patientRows.performItemClick(null, second[0], second[0]);
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the description screen here.
        shadowOf(desc).receiveResult(pick.intent, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
        assertEquals("张小宝", patient.getText().toString());
        ((EditText) desc.findViewById(R.id.disDescEtDesc)).setText("咳嗽一周，夜间加重");
        GridView pictures = (GridView) desc.findViewById(R.id.disDescGvImage);
        // Each pass taps the add cell at index i, which sits after the i pictures already added,
        // presses the gallery button in the dialog and returns a new temp file as the picked
        // image. The last byte differs, so the two files are not the same.
        for (int i = 0; i < 2; i++) {
            pictures.performItemClick(null, i, i); // the add cell
            ShadowDialog.getLatestDialog().findViewById(R.id.multimediaChoosePicChooseBtn).performClick();
            File picture = File.createTempFile("picture", ".jpg");
            Files.write(picture.toPath(), new byte[]{1, 2, 3, (byte) i});
            Intent gallery = shadowOf(desc).getNextStartedActivityForResult().intent;
            // The picker must ask the media store's external images for the picture.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
            shadowOf(desc).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // Two pictures plus the add cell make 3.
        assertEquals(3, pictures.getAdapter().getCount());
        TestHospital.await(() -> desc.findViewById(R.id.disDescBtnSubmit).isEnabled());
        return desc;
    }

    /** Submitted through the pay channel, which answers unpaid: the consultation stored. */
    private static JSONObject submitUnpaid(InterrogationnetDisDescActivity desc) {
        desc.findViewById(R.id.disDescBtnSubmit).performClick();
        // The submit is finished once the unpaid toast appears. The newest consultation is the
        // last element of the server's list.
        TestHospital.await(() -> desc.getString(R.string.wellebex_pay_unpaid_hint).equals(ShadowToast.getTextOfLatestToast()));
        JSONArray stored = TestHospital.server().list("consultations");
        return stored.getJSONObject(stored.size() - 1);
    }

    /** The consultation's row in my consultations. */
    private static View mine(long consId) throws Exception {
        WellebexBaseActivity mine = open(new Intent(InterrogationnetActionContants.ACTION_INTERROGATIONNET_CONS_ORDER_LIST_V1.val()));
        assertEquals("我的问诊", mine.getTitleView().getText().toString());
        final ListView consultations = listIn(mine.findViewById(R.id.orderListContainer));
        // Waits until the first row is this consultation, so the newest order is expected on top.
        TestHospital.await(() -> rows(consultations) > 0 && ((ConsultationDetailRes) consultations.getItemAtPosition(0)).getConsId() == consId);
        // The first row's view is built from the adapter directly, so its text views can be read.
        return consultations.getAdapter().getView(0, null, consultations);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Paid on a second try (a test's channel): the chat opens with the conversation's messages; one order. */
    private static ListView payAndChat(InterrogationnetDisDescActivity desc, long consId, int messages) throws Exception {
        // This answer marks the order paid on the server and then reports success.
        PayChannelStandIn.setAnswer((channelCode, orderId, sign) -> {
            RegisterApi.notifyPaid(TestHospital.server(), orderId);
            return true;
        });
        // Drops the intents started earlier, the patient picker and the gallery, so next returns
        // the chat screen that the payment opens.
        shadowOf(desc).clearNextStartedActivities(); // the picker and the gallery
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap a while after the first
        desc.findViewById(R.id.disDescBtnSubmit).performClick();
        final Activity chat = open(next(desc));
        // Waits until the chat list holds the expected number of messages; with two pictures that
        // is 3, the text and then the two pictures.
        TestHospital.await(() -> chat.findViewById(R.id.chatMsgLv) != null && ((ListView) chat.findViewById(R.id.chatMsgLv)).getCount() == messages);
        // After both submits the server holds exactly one pay order for this consultation.
        assertEquals(1, TestHospital.server().list("payOrders").stream().filter(o -> ((JSONObject) o).getLongValue("bizId") == consId).count());
        ListView list = (ListView) chat.findViewById(R.id.chatMsgLv);
        // The description text is the chat's first message.
        assertEquals("咳嗽一周，夜间加重", ((MultimediaChatTextEntity) list.getItemAtPosition(0)).getContent());
        return list;
    }

    @Test
    public void aConsultationLeftUnpaidIsListedUnpaidThenPaidItsChatShowsTheDescription() throws Exception {
        // Package row 0 costs 20, as checked below.
        InterrogationnetDisDescActivity desc = describe(0); // 图文咨询 ￥20
        JSONObject consultation = submitUnpaid(desc);
        // 20002 is the second patient's id and 1001 the first doctor's id in the test server's
        // data.
        assertEquals(20002L, consultation.getLongValue("patId"));
        assertEquals(1001L, consultation.getLongValue("docId"));
        assertEquals(20.0, consultation.getDoubleValue("consPrice"), 0);
        assertEquals("咳嗽一周，夜间加重", consultation.getString("patWords"));
        assertEquals(2, consultation.getJSONArray("pictures").size());

        long consId = consultation.getLongValue("consId");
        View row = mine(consId);
        assertEquals("张小宝", text(row, R.id.itemTvPatName));
        assertEquals("[待支付]", text(row, R.id.itemTvRegState));

        ListView chat = payAndChat(desc, consId, 3);
        for (int i = 0; i < 2; i++) {
            // The pictures follow the text in order, at positions 1 and 2, and each one carries
            // the URL stored with the consultation.
            assertEquals(consultation.getJSONArray("pictures").get(i), ((MultimediaChatPicEntity) chat.getItemAtPosition(i + 1)).getContent());
        }
    }

    @Test
    public void aVideoPackageIsListedUnderItsNameThenPaidOpensItsChat() throws Exception {
        // Row 2 is the video package at 80.
        InterrogationnetDisDescActivity desc = describe(2); // 视频咨询 ￥80
        long consId = submitUnpaid(desc).getLongValue("consId");
        View row = mine(consId);
        // The row joins the type, the price with two decimals and the unpaid state.
        assertEquals("视频咨询 ￥80.00 [待支付]", text(row, R.id.itemTvConsultType) + " " + text(row, R.id.itemTvCost) + " " + text(row, R.id.itemTvRegState));
        payAndChat(desc, consId, 3);
    }
}
