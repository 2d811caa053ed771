/*
 * Runs a booking through payment. booked submits a registration for a new schedule and builds the
 * pay screen's intent from the answer; the pay-channel answer set in setUp marks the order paid on
 * the server and reports success. The first test pays, then checks the server's order and booking
 * states and the success screen. The second gives a health cost that is no number and checks that
 * pressing pay leaves the button enabled. tearDown clears the channel answer so that other tests
 * do not pay through it.
 */
package com.wellebex.pay;

import android.content.Intent;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterSubmitRes;
import com.wellebex.register.v1.RegisterRulesTest;
import com.wellebex.register.v1.activity.PaySuccessActivity;
import com.wellebex.register.v1.activity.RegSuccessPayActivity;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A booking paid through a channel that a test sets to paid: the server records the order and
 * the booking as paid, and the pay-success screen shows the order.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPayFlowTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
        // Each pay call tells the server that the order is paid before returning true.
        PayChannelStandIn.setAnswer(new PayChannelStandIn.Answer() {
            @Override
            public boolean pay(int channelCode, long orderId, String sign) {
                RegisterApi.notifyPaid(TestHospital.server(), orderId);
                return true;
            }
        });
    }

    @After
    public void tearDown() {
        PayChannelStandIn.setAnswer(null);
    }

    /** A booking of a new schedule for 张三, and the pay screen's intent for it. */
    private static Intent booked() {
        final RegisterSubmitRes[] booked = new RegisterSubmitRes[1];
        // Books 14:00 to 14:30 for patient 20001 on card 30001 against a schedule the register
        // tests add; onFail does nothing, so a failed booking leaves the await below waiting.
        RegisterRequestManager.submitRegV2Res(RuntimeEnvironment.getApplication(), RegisterRulesTest.addSchedule(), 20001, 30001L,
            "14:00", "14:30", 0, "7", null, null, null, new IHttpRequestListener<RegisterSubmitRes>() {
                @Override
                public void onSuccess(RegisterSubmitRes data, List<RegisterSubmitRes> list, String raw) {
                    booked[0] = data;
                }

                @Override
                public void onFail(String kind, String msg) {
                }
            });
        TestHospital.await(() -> booked[0] != null);

        // The extras come from the booking's answer: its id, its pay countdown and its actual
        // amount.
        return new Intent(RegisterActionContants.ACTION_REGISTER_REGSUCCESSPAY_V1.val())
                .putExtra("patientId", 20001L).putExtra("patientCardId", 30001L).putExtra("patientName", "张三")
                .putExtra("regDetailId", booked[0].getRegId()).putExtra("regDetailCount", booked[0].getPayCountDown().longValue())
                .putExtra("appointmentDayType", 1).putExtra("regDetailActualCost", booked[0].getActualPayAmount().doubleValue());
    }

    @Test
    public void paidBookingShowsItsOrderOnTheSuccessScreen() {
        Intent intent = booked();
        long regId = intent.getLongExtra("regDetailId", 0);
        final RegSuccessPayActivity pay = Robolectric.buildActivity(RegSuccessPayActivity.class, intent).setup().get();
        // The test waits until the pay button is enabled before clicking it.
        TestHospital.await(() -> pay.findViewById(R.id.regBtnPay).isEnabled());
        pay.findViewById(R.id.regBtnPay).performClick();
        TestHospital.await(() -> shadowOf(pay).peekNextStartedActivity() != null);

        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(RegisterActionContants.ACTION_REGISTER_PAYSUCCESS_V1.val(), success.getAction());
        // The order id handed to the success screen is looked up in the server's payOrders store,
        // which must mark it paid.
        String orderId = success.getStringExtra("regDetailOrderId");
        assertEquals("Y", TestHospital.server().find("payOrders", "orderId", orderId).getString("payed"));
        // The booking in the store must now carry the Payed status code.
        assertEquals(RegisterRequestManager.RegStatusV2Enum.Payed.getCode(),
            TestHospital.server().find("registrations", "regId", regId).getIntValue("regStatus"));

        PaySuccessActivity shown = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals(orderId, ((TextView) shown.findViewById(R.id.regTvPayOrder)).getText().toString());
    }

    @Test
    public void aHealthCostThatIsNoNumberLeavesThePayButtonUsable() {
        // Sets the actual cost to zero and gives a health cost that is text rather than a number.
        Intent intent = booked().putExtra("regDetailActualCost", 0.0).putExtra("regDetailHealCost", "待定");
        final RegSuccessPayActivity pay = Robolectric.buildActivity(RegSuccessPayActivity.class, intent).setup().get();
        TestHospital.await(() -> pay.findViewById(R.id.regBtnPay).isEnabled());
        pay.findViewById(R.id.regBtnPay).performClick();
        // Checked right after the click, with no wait: the button must still be enabled.
        assertTrue(pay.findViewById(R.id.regBtnPay).isEnabled());
    }
}
