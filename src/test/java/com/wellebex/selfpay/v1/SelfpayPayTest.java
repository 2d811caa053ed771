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
 * Paying chosen fees (the payment stand-in answers unpaid), and a paid record, set here, on the
 * success screen and in the record detail, whose header shows also without fee items.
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
        assertEquals("¥123.50", ((TextView) pay.findViewById(R.id.selfpayTvCost)).getText().toString());

        payButton.performClick();

        TestHospital.await(() -> ShadowToast.getTextOfLatestToast() != null && payButton.isEnabled());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPaidRecordShowsOnTheSuccessScreenAndInItsDetail() {
        TestHospital.server().list("selfpayRecords").add(JSON.parseObject("{\"orderId\": 70001, \"patId\": 20001, \"costIds\": [59001],"
                + " \"costTypeName\": \"门诊缴费\", \"totalFee\": 58.0, \"payStatus\": 2, \"payStatusName\": \"缴费成功\","
                + " \"payTime\": \"2026-12-17 10:00:00\", \"costItemVos\": [{\"itemName\": \"心电图\", \"itemNum\": \"1\", \"itemPrice\": 58.0}]}"));
        Intent intent = new Intent().putExtra("patientId", 20001L).putExtra("orderNo", 70001L).putExtra("selfpayCost", 58.0)
                .putExtra("payChannel", "微信支付").putExtra("payTime", "2026-12-17 10:00:00");
        SelfpayPaySuccessActivity success = Robolectric.buildActivity(SelfpayPaySuccessActivity.class, intent).setup().get();
        assertEquals("70001", ((TextView) success.findViewById(R.id.selfpayTvPayOrder)).getText().toString());

        success.findViewById(R.id.selfpayBtnDetail).performClick();
        Intent detailIntent = shadowOf(success).getNextStartedActivity();
        assertEquals(SelfpayActionContants.ACTION_SELPAY_HISTROY_DETAIL_V1.val(), detailIntent.getAction());

        SelfpayHistroyDetailActivity detail = Robolectric.buildActivity(SelfpayHistroyDetailActivity.class, detailIntent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.selfpayDetailListView);
        TestHospital.await(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("¥58.00", ((TextView) header.findViewById(R.id.itemTvCost)).getText().toString());
        assertEquals("缴费成功", ((TextView) header.findViewById(R.id.itemTvPayStatus)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aRecordWithoutFeeItemsStillShowsItsHeader() {
        TestHospital.server().list("selfpayRecords").add(JSON.parseObject("{\"orderId\": 70002, \"patId\": 20001, \"costIds\": [59002],"
                + " \"costTypeName\": \"门诊缴费\", \"totalFee\": 12.0, \"payStatusName\": \"缴费成功\"}"));
        Intent intent = new Intent().putExtra("patientId", 20001L).putExtra("orderNo", 70002L);
        SelfpayHistroyDetailActivity detail = Robolectric.buildActivity(SelfpayHistroyDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.selfpayDetailListView);

        TestHospital.await(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("¥12.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.itemTvCost)).getText().toString());
    }
}
