/*
 * Drives two payments end to end against the server that TestHospital sets up: a reservation
 * number paid from its pay screen, and a web page's order created and signed through
 * PayRequestManager, then paid through the article page's JavaScript bridge. Before each test, the
 * pay channel's answer is set to a lambda that marks the order paid on the server and reports
 * success, so either flow can finish. After each test the answer is cleared. Each test then checks
 * the server's payOrders record and what the app shows or sends back.
 */
package com.wellebex.pay;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.article.v1.activity.ArticleModuleActivity;
import com.wellebex.article.v1.web.ArticleJsInterface;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.reservationnum.v1.activity.ReservationNumPayActivity;
import com.wellebex.reservationnum.v1.activity.ReservationNumPaySuccessActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * A reservation number and a web page's order, each paid through a channel that a test sets to
 * paid: the server records the order as paid and the flow shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndReservationPayFlowTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
        // The answer gets the channel code, order id and signature. It uses only the order id, to
        // mark that order paid, and returns true, which both tests expect to come back as a
        // successful payment.
        PayChannelStandIn.setAnswer((channelCode, orderId, sign) -> {
            RegisterApi.notifyPaid(TestHospital.server(), orderId);
            return true;
        });
    }

    @After
    public void tearDown() {
        // Cleared so the paying answer does not stay set for other tests.
        PayChannelStandIn.setAnswer(null);
    }

    @Test
    public void paidReservationShowsItsOrder() {
        long oprId = TestHospital.server().nextId();
        // A fresh id from nextId keeps this reservation apart from any other. payStatus 0 leaves
        // it unpaid, and its patId, pcId and regFee match the extras passed to the screen.
        TestHospital.server().list("reservations").add(JSON.parseObject("{\"oprId\":" + oprId + ",\"accessOprId\":\"A" + oprId
                + "\",\"patId\":20001,\"pcId\":30001,\"payStatus\":0,\"deptName\":\"儿科\",\"expectDate\":\"2026-12-22\",\"regFee\":20.0}"));
        // regId carries the reservation's oprId, which the server later stores as the order's
        // bizId.
        Intent intent = new Intent(ReservationNumActionContants.ACTION_RESERVATION_NUM_PAY_V1.val()).putExtra("patientId", 20001L)
                .putExtra("pcId", 30001L).putExtra("regId", oprId).putExtra("regFee", 20.0).putExtra("patName", "张三");
        final ReservationNumPayActivity pay = Robolectric.buildActivity(ReservationNumPayActivity.class, intent).setup().get();
        // The click waits until the pay button is enabled.
        TestHospital.await(() -> pay.findViewById(R.id.regNumPayBtnPay).isEnabled());
        pay.findViewById(R.id.regNumPayBtnPay).performClick();
        // A finished payment starts the success screen, so its intent marks the end of the flow.
        TestHospital.await(() -> shadowOf(pay).peekNextStartedActivity() != null);

        // getNextStartedActivity consumes the intent that peek only looked at. Its orderId extra
        // is the key into payOrders.
        Intent success = shadowOf(pay).getNextStartedActivity();
        String orderId = success.getStringExtra("orderId");
        JSONObject order = TestHospital.server().find("payOrders", "orderId", orderId);
        // payed is Y only because the channel answer called notifyPaid, and bizId ties the order
        // to the reservation.
        assertEquals("Y", order.getString("payed"));
        assertEquals(oprId, order.getLongValue("bizId"));
        // The success screen, built from the same intent, must display that same order id.
        ReservationNumPaySuccessActivity shown = Robolectric.buildActivity(ReservationNumPaySuccessActivity.class, success).setup().get();
        assertEquals(orderId, ((TextView) shown.findViewById(R.id.regNumTvPayOrder)).getText().toString());
    }

    @Test
    public void webPagePaysItsOrder() {
        // Slot 0 receives the created order id and slot 1 the signature. The onFail bodies are
        // empty, so a failure leaves a slot null and its await does not succeed.
        final Object[] got = new Object[2];
        PayRequestManager.getSingleHosCreateOrderRes(RuntimeEnvironment.getApplication(), 302L, PayBizType.Selfpay.getCode(), null,
            null, 20001L, null, 12.5, "[\"C1\"]", new IHttpRequestListener<PayCreateOrderRes>() {
                @Override
                public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> list, String raw) {
                    got[0] = data.getOrderId();
                }

                @Override
                public void onFail(String kind, String msg) {
                }
            });
        TestHospital.await(() -> got[0] != null);
        // The order id is cast from the Object slot back to Long, and the signature is asked for
        // the WeChat channel.
        PayRequestManager.getPaySignatureRes(RuntimeEnvironment.getApplication(), (Long) got[0], PayChannel.WeChat.getCode(),
            new IHttpRequestListener<PaySignatureRes>() {
                @Override
                public void onSuccess(PaySignatureRes data, List<PaySignatureRes> list, String raw) {
                    got[1] = data.getSign();
                }

                @Override
                public void onFail(String kind, String msg) {
                }
            });
        TestHospital.await(() -> got[1] != null);

        // The article screen is opened on a local pay URL, and its web view holds the JavaScript
        // interface that a page would call.
        ArticleModuleActivity article = Robolectric.buildActivity(ArticleModuleActivity.class,
            new Intent().putExtra("articlelUrl", "http://localhost/pay")).setup().get();
        // The handler call acts as the page calling callPay with the order id and signature
        // obtained above. The JSON is built by string concatenation, and p1 is the callback id the
        // bridge must echo.
        final CustomWebView page = (CustomWebView) article.findViewById(R.id.articleWebView);
        ((ArticleJsInterface) shadowOf(page).getJavascriptInterface(ArticleJsInterface.JS_NAME)).callHandler("callPay",
            "{\"hosId\":302,\"orderId\":" + got[0] + ",\"signature\":\"" + got[1] + "\",\"channel\":3,\"resourceType\":1}", "p1");
        // The bridge replies by loading a javascript: URL that calls wellebexJsCallBack with the
        // callback id. The wait keys on that prefix rather than the whole reply.
        TestHospital.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:wellebexJsCallBack(\"p1\""));
        // The full reply must be exactly this success object for callback p1.
        assertEquals("javascript:wellebexJsCallBack(\"p1\",{\"success\":true})", shadowOf(page).getLastLoadedUrl());
        // The server order is flagged paid by the channel answer.
        assertEquals("Y", TestHospital.server().find("payOrders", "orderId", got[0]).getString("payed"));
    }
}
