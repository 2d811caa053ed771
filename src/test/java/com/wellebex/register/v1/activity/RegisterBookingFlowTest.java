package com.wellebex.register.v1.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.doctor.v1.activity.HosDocDetailActivity;
import com.wellebex.doctor.v1.dialog.DocSchDialog;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.register.v1.RegisterRulesTest;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9's booking: the recommended doctor's screen, a slot, the confirmation for the default
 * patient, the pay screen (the channel answers unpaid), then the booking in "my registrations",
 * its detail and its code.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterBookingFlowTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void bookFromTheDoctorScreenThenFindItInMyRegistrations() {
        RegisterRulesTest.addSchedule();
        // the extras the home screen's recommended doctor sends
        Intent doctor = new Intent(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val()).putExtra("docId", 1003L)
                .putExtra("docName", "张伟").putExtra("docTitle", "主治医师").putExtra("sectionName", "普通外科")
                .putExtra("docIsFocused", false).putExtra("appointmentShowSch", false).putExtra("appointmentDayType", 1)
                .putExtra("hosAreaId", -1L);
        final HosDocDetailActivity docScreen = Robolectric.buildActivity(HosDocDetailActivity.class, doctor).setup().get();
        final LinearLayout schedules = (LinearLayout) docScreen.findViewById(R.id.docDetailLlSch);
        TestHospital.await(() -> schedules.getChildCount() > 0);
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
        final RegSuccessPayActivity pay = Robolectric.buildActivity(RegSuccessPayActivity.class, payIntent).setup().get();
        TestHospital.await(() -> pay.findViewById(R.id.regBtnPay).isEnabled());
        pay.findViewById(R.id.regBtnPay).performClick();
        TestHospital.await(() -> pay.getString(R.string.wellebex_pay_unpaid_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        final MyRegListActivity list = Robolectric.buildActivity(MyRegListActivity.class,
            new Intent(UserCenterActionContants.ACTION_USER_MYREG_V1.val())).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.myRegLv);
        final int[] row = {-1};
        TestHospital.await(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof RegisterListRes && ((RegisterListRes) item).getRegId() == regId) row[0] = i;
            }
            return row[0] >= 0;
        });
        rows.performItemClick(rows.getAdapter().getView(row[0], null, rows), row[0], row[0]);

        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        final RegDetailActivity detail = Robolectric.buildActivity(RegDetailActivity.class, detailIntent).setup().get();
        final TextView status = (TextView) detail.findViewById(R.id.regDetailTvOrderStatus);
        TestHospital.await(() -> "待支付".equals(status.getText().toString()));
        View codeButton = detail.findViewById(R.id.toolbarRegDetailQrcode);
        assertEquals(View.VISIBLE, codeButton.getVisibility());
        codeButton.performClick();
        Intent code = shadowOf(detail).getNextStartedActivity();
        assertEquals(RegisterActionContants.ACTION_REGISTER_REGQRCODE_V1.val(), code.getAction());
        assertEquals(String.valueOf(regId % 1000000), code.getStringExtra("regDetailTakePsw"));
    }
}
