/*
 * Drives the self-pay screen, its success screen and the payment record screen against the local
 * server. The pay screen gets the amount, the total and a JSON array of fee ids as extras. Its
 * button turns enabled once the screen has loaded, and a click goes through the pay channel.
 * PayChannelStandIn.setAnswer decides the channel's answer. The first test sets none and expects
 * the unpaid hint. The middle test installs an answer that marks the order paid on the server,
 * then resets it to null in finally. Fees and orders the tests add stay in the shared store, so
 * each uses ids of its own.
 */
package com.wellebex.selfpay.v1;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.selfpay.v1.activity.SelfpayHistroyDetailActivity;
import com.wellebex.selfpay.v1.activity.SelfpayPayActivity;
import com.wellebex.selfpay.v1.activity.SelfpayPaySuccessActivity;
import com.wellebex.stubs.paychannel.PayChannelStandIn;
import com.wellebex.stubserver.modules.RegisterApi;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying chosen fees: the payment stand-in answers unpaid, or, set to paid here, the payment shows
 * on the success screen and in its record, whose header shows also without fee items.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfpayPayTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void theChosenFeesGoToPaymentAndTheUnpaidAnswerStaysOnThePayScreen() {
        Intent intent = new Intent().putExtra("patientId", 20001L).putExtra("patientCardId", 30001L)
                .putExtra("selfpayCost", 123.5).putExtra("selfpayTotalCost", 178.0).putExtra("feeList", "[\"50001\",\"50002\"]");
        SelfpayPayActivity pay = Robolectric.buildActivity(SelfpayPayActivity.class, intent).setup().get();
        final RoundCornerButton payButton = (RoundCornerButton) pay.findViewById(R.id.selfpayBtnPay);
        TestHospital.await(payButton::isEnabled);
        // 123.5 is shown as "¥123.50" with two decimals; this screen uses a half-width yen sign,
        // unlike the reservation pay screen.
        assertEquals("¥123.50", ((TextView) pay.findViewById(R.id.selfpayTvCost)).getText().toString());

        payButton.performClick();

        // As on the reservation pay screen, the unpaid answer must both show its hint and
        // re-enable the button before checking that no screen was started.
        TestHospital.await(() -> pay.getString(R.string.wellebex_pay_unpaid_hint).equals(ShadowToast.getTextOfLatestToast()) && payButton.isEnabled());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPaymentTheChannelMakesShowsOnTheSuccessScreenAndInItsRecord() {
        // Adds a pending fee with one item; its costId 59001 is the one named in the feeList
        // below.
        TestHospital.server().list("pendingFees").add(JSON.parseObject("{\"costId\": 59001, \"patId\": 20001, \"pcId\": 30001,"
                + " \"unpaidFeeTypeName\": \"门诊缴费\", \"selfCost\": 58.0, \"totalCost\": 58.0,"
                + " \"items\": [{\"itemName\": \"心电图\", \"itemNum\": \"1\", \"itemPrice\": 58.0, \"itemSelfCost\": 58.0}]}"));
        // The answer receives the channel code, order id and sign. Calling RegisterApi.notifyPaid
        // before returning true marks the order paid on the server, so the app's later check of
        // that order sees it as paid.
        PayChannelStandIn.setAnswer((channelCode, orderId, sign) -> {
            RegisterApi.notifyPaid(TestHospital.server(), orderId);
            return true;
        });
        Intent successIntent;
        try {
            Intent intent = new Intent().putExtra("patientId", 20001L).putExtra("patientCardId", 30001L)
                    .putExtra("selfpayCost", 58.0).putExtra("feeList", "[\"59001\"]");
            SelfpayPayActivity pay = Robolectric.buildActivity(SelfpayPayActivity.class, intent).setup().get();
            TestHospital.await(() -> pay.findViewById(R.id.selfpayBtnPay).isEnabled());
            pay.findViewById(R.id.selfpayBtnPay).performClick();
            TestHospital.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
            successIntent = shadowOf(pay).getNextStartedActivity();
        } finally {
            // The answer is static, so it is reset in finally; otherwise a failure here would
            // leave later tests paying through it.
            PayChannelStandIn.setAnswer(null);
        }
        assertEquals(SelfpayActionContants.ACTION_SELPAY_PAY_SUCCESS_V1.val(), successIntent.getAction());
        // A default of 0 makes a missing "orderNo" extra fail the text check below.
        long orderNo = successIntent.getLongExtra("orderNo", 0);
        SelfpayPaySuccessActivity success = Robolectric.buildActivity(SelfpayPaySuccessActivity.class, successIntent).setup().get();
        assertEquals(String.valueOf(orderNo), ((TextView) success.findViewById(R.id.selfpayTvPayOrder)).getText().toString());

        success.findViewById(R.id.selfpayBtnDetail).performClick();
        Intent detailIntent = shadowOf(success).getNextStartedActivity();
        assertEquals(SelfpayActionContants.ACTION_SELPAY_HISTROY_DETAIL_V1.val(), detailIntent.getAction());
        SelfpayHistroyDetailActivity detail = Robolectric.buildActivity(SelfpayHistroyDetailActivity.class, detailIntent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.selfpayDetailListView);
        // The adapter is wrapped in a HeaderViewListAdapter once the record's header is added,
        // which is the sign the record has loaded.
        TestHospital.await(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        // Position 0 is the header holding the paid amount and status.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("¥58.00", ((TextView) header.findViewById(R.id.itemTvCost)).getText().toString());
        assertEquals("缴费成功", ((TextView) header.findViewById(R.id.itemTvPayStatus)).getText().toString());
        // The count of 2 is the header plus the single item of fee 59001.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aRecordWithoutFeeItemsStillShowsItsHeader() {
        // An order paid for fee 59002, which this test never adds as a pending fee, so the record
        // has no fee items. feeList is itself a JSON string inside the JSON, hence the escaped
        // quotes.
        TestHospital.server().list("payOrders").add(JSON.parseObject("{\"orderId\": 70002, \"usId\": 10001, \"payBizType\": 2,"
                + " \"patId\": 20001, \"feeList\": \"[\\\"59002\\\"]\", \"amount\": 12.0, \"payed\": \"Y\"}"));
        Intent intent = new Intent().putExtra("patientId", 20001L).putExtra("orderNo", 70002L);
        SelfpayHistroyDetailActivity detail = Robolectric.buildActivity(SelfpayHistroyDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.selfpayDetailListView);

        TestHospital.await(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        // With no items, the adapter holds only the header, so the count is 1.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("¥12.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.itemTvCost)).getText().toString());
    }
}
