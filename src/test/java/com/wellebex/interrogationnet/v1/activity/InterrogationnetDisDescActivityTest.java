package com.wellebex.interrogationnet.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.wellebex.interrogationnet.v1.activity.InterrogationnetDocListActivityTest.listIn;
import static com.wellebex.interrogationnet.v1.activity.InterrogationnetDocListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 20's consultation: the doctor list from the home menu, a doctor, the photo-text package,
 * the description for the second patient with two pictures, the pay channel (it answers unpaid),
 * then the consultation unpaid in my consultations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InterrogationnetDisDescActivityTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
        SharedPreferencesUtil.setData("hasInterrogationModule", true);
    }

    /** The screen that the manifest registers for the intent's action, started with the intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<T>) Class.forName(name), new Intent(intent)).setup().get();
    }

    private static Intent next(Activity activity) {
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aConsultationLeftUnpaidIsListedUnpaidForItsPatient() throws Exception {
        WellebexBaseActivity doctors = open(new Intent(RuntimeEnvironment.getApplication().getPackageName()
                + ".interrogationnet.v1.InterrogationnetDocListActivity"));
        assertEquals("在线问诊", doctors.getTitleView().getText().toString());
        final ListView doctorRows = listIn(doctors.findViewById(R.id.doctorListLv));
        TestHospital.await(() -> rows(doctorRows) == 3);
        doctorRows.performItemClick(null, 0, 0); // 王建国

        WellebexBaseActivity doctor = open(next(doctors));
        final ListView packages = (ListView) doctor.getSupportFragmentManager().findFragmentById(R.id.docDetailFlCons).getView().findViewById(R.id.listView);
        // Every package (photo-text, telephone, video) and the divider footer are laid out on the screen.
        TestHospital.await(() -> packages.getChildCount() == 4 && packages.getChildAt(3).getBottom() <= packages.getHeight());
        packages.performItemClick(null, 0, 0); // 图文咨询 ￥20

        final InterrogationnetDisDescActivity desc = open(next(doctor));
        final TextView patient = (TextView) desc.findViewById(R.id.disDescTvPatient);
        TestHospital.await(() -> "张三".equals(patient.getText().toString()));
        // The second patient, chosen in the patient picker.
        patient.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(desc).getNextStartedActivityForResult();
        Activity patients = open(pick.intent);
        final ListView patientRows = (ListView) patients.findViewById(R.id.patSelectLvPatient);
        final int[] second = {-1};
        TestHospital.await(() -> {
            for (int i = 0; i < patientRows.getCount(); i++) {
                if (String.valueOf(patientRows.getItemAtPosition(i)).startsWith("张小宝")) second[0] = i;
            }
            return second[0] >= 0;
        });
        patientRows.performItemClick(null, second[0], second[0]);
        shadowOf(desc).receiveResult(pick.intent, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
        assertEquals("张小宝", patient.getText().toString());
        ((EditText) desc.findViewById(R.id.disDescEtDesc)).setText("咳嗽一周，夜间加重");
        GridView pictures = (GridView) desc.findViewById(R.id.disDescGvImage);
        for (int i = 0; i < 2; i++) {
            pictures.performItemClick(null, i, i); // the add cell
            ShadowDialog.getLatestDialog().findViewById(R.id.multimediaChoosePicChooseBtn).performClick();
            File picture = File.createTempFile("picture", ".jpg");
            Files.write(picture.toPath(), new byte[]{1, 2, 3, (byte) i});
            shadowOf(desc).receiveResult(shadowOf(desc).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
        }
        assertEquals(3, pictures.getAdapter().getCount());

        TestHospital.await(() -> desc.findViewById(R.id.disDescBtnSubmit).isEnabled());
        desc.findViewById(R.id.disDescBtnSubmit).performClick();
        TestHospital.await(() -> desc.getString(R.string.wellebex_pay_unpaid_hint).equals(ShadowToast.getTextOfLatestToast()));
        JSONArray stored = TestHospital.server().list("consultations");
        JSONObject consultation = stored.getJSONObject(stored.size() - 1);
        assertEquals(20002L, consultation.getLongValue("patId"));
        assertEquals(1001L, consultation.getLongValue("docId"));
        assertEquals(20.0, consultation.getDoubleValue("consPrice"), 0);
        assertEquals("咳嗽一周，夜间加重", consultation.getString("patWords"));
        assertEquals(2, consultation.getJSONArray("pictures").size());

        WellebexBaseActivity mine = open(new Intent(InterrogationnetActionContants.ACTION_INTERROGATIONNET_CONS_ORDER_LIST_V1.val()));
        assertEquals("我的问诊", mine.getTitleView().getText().toString());
        final ListView consultations = listIn(mine.findViewById(R.id.orderListContainer));
        final long consId = consultation.getLongValue("consId");
        TestHospital.await(() -> rows(consultations) > 0 && ((ConsultationDetailRes) consultations.getItemAtPosition(0)).getConsId() == consId);
        TextView patName = (TextView) consultations.getAdapter().getView(0, null, consultations).findViewById(R.id.itemTvPatName);
        assertEquals("张小宝", patName.getText().toString());
        TextView state = (TextView) consultations.getAdapter().getView(0, null, consultations).findViewById(R.id.itemTvRegState);
        assertEquals("[待支付]", state.getText().toString());
    }
}
