/*
 * Checks the server-side booking rules through RegisterRequestManager, without any screen. A
 * shared two-slot answer array and a listener factory turn each asynchronous call into a value:
 * either a success payload or a fail kind, which await returns. The single test books a one-source
 * schedule, shows that a second booking fails, reads the pay countdown from the list, and is
 * refused a delete while unpaid. It then moves the stored pay deadline into the past so the
 * booking lapses, deletes it, and finds it gone from both the list and the detail. addSchedule is
 * public and static, and other test classes use it to get their own slot.
 */
package com.wellebex.register.v1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.netbus.v1.response.register.RegisterPageListRes;
import com.wellebex.netbus.v1.response.register.RegisterSubmitRes;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The booking rules the screens rest on: a source is taken once, an unpaid booking counts down and
 * cannot be deleted, it lapses when its time runs out, and a deleted booking is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterRulesTest {

    /** A schedule of this test's own, with one number source, so no other test's bookings interfere. */
    public static long addSchedule() {
        // nextId gives a fresh schId. The single source has takeIndex 7 and timeRemainNo 1, so one
        // booking uses it up.
        long schId = TestHospital.server().nextId();
        TestHospital.server().list("schedules").add(JSON.parseObject("{\"schId\":" + schId + ",\"docId\":1003,\"sectId\":201,"
                + "\"hosDistId\":1,\"dayOffset\":3,\"dayType\":\"PM\",\"clinicRoom\":\"301诊室\",\"primeCost\":\"20.00\","
                + "\"hosDiscount\":\"0.00\",\"platformFee\":\"0.00\",\"cost\":\"20.00\",\"actualPayAmount\":\"20.00\","
                + "\"sources\":[{\"takeIndex\":\"7\",\"expectStime\":\"14:00\",\"expectEtime\":\"14:30\",\"timeRemainNo\":1}]}"));
        return schId;
    }

    /**
     * answer[0] holds a success payload, stored as FALSE when the payload is null. answer[1] holds
     * a fail kind.
     */
    private final Object[] answer = new Object[2];

    private <T> IHttpRequestListener<T> listener() {
        // Clearing both slots each time a listener is made stops await from returning the previous
        // call's answer, so calls must run one at a time.
        answer[0] = answer[1] = null;
        return new IHttpRequestListener<T>() {
            @Override
            public void onSuccess(T data, List<T> dataList, String raw) {
                // A null payload still counts as an answer, stored as FALSE, which keeps it apart
                // from a delete's TRUE.
                answer[0] = data == null ? Boolean.FALSE : data;
            }

            @Override
            public void onFail(String kind, String msg) {
                answer[1] = kind;
            }
        };
    }

    /**
     * Returns the payload if there is one, else the fail kind, so one assertEquals can check
     * either a result or a kind string.
     */
    private Object await() {
        TestHospital.await(() -> answer[0] != null || answer[1] != null);
        return answer[0] != null ? answer[0] : answer[1];
    }

    private RegisterListRes listed(long regId) {
        final RegisterPageListRes[] page = new RegisterPageListRes[1];
        // Fetches page 1, with up to 100 items, for patient 20001, then scans for the regId. null
        // means the booking is not listed.
        RegisterRequestManager.getRegListV2Res(RuntimeEnvironment.getApplication(), 20001L, null, 1, 100,
            new IHttpRequestTimeListener<RegisterPageListRes>() {
                @Override
                public void onSuccess(RegisterPageListRes data, List<RegisterPageListRes> list, String raw, String msg, String nowTime) {
                    page[0] = data;
                }

                @Override
                public void onFail(String kind, String msg) {
                }
            });
        TestHospital.await(() -> page[0] != null);
        for (RegisterListRes item : page[0].getList()) {
            if (item.getRegId() == regId) return item;
        }
        return null;
    }

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void bookingIsTakenOnceCountsDownLapsesAndIsDeleted() {
        long schId = addSchedule();
        // Patient 20001 with card 30001 takes source 7, 14:00 to 14:30, on the fresh schedule.
        RegisterRequestManager.submitRegV2Res(RuntimeEnvironment.getApplication(), schId, 20001, 30001L, "14:00", "14:30", 0, "7",
            null, new HashMap<String, String>(), null, this.<RegisterSubmitRes>listener());
        RegisterSubmitRes booked = (RegisterSubmitRes) await();
        assertEquals(RegisterRequestManager.RegStatusV2Enum.UnPay.getCode(), booked.getRegStatus().intValue());

        // A second patient asks for the same source, which has no number left, so this call must
        // fail.
        RegisterRequestManager.submitRegV2Res(RuntimeEnvironment.getApplication(), schId, 20002, 30002L, "14:00", "14:30", 0, "7",
            null, null, null, this.<RegisterSubmitRes>listener());
        // The fail kind the server gives for the second booking, compared as a string.
        assertEquals("600160070150004", await());

        RegisterListRes item = listed(booked.getRegId());
        // An unpaid booking lists a countdown above 0 and at most 900, together with the server's
        // current time.
        assertTrue(item.getPayCountDown() > 0 && item.getPayCountDown() <= 900);
        assertTrue(item.getNowTime() > 0);

        RegisterRequestManager.deleteRegRes(RuntimeEnvironment.getApplication(), booked.getRegId(), this.<Boolean>listener());
        // Deleting while unpaid is refused with this kind.
        assertEquals("600160070180001", await());

        JSONObject stored = TestHospital.server().find("registrations", "regId", booked.getRegId());
        // Setting the stored payDeadline one millisecond in the past makes the next listing report
        // the booking as invalid.
        stored.put("payDeadline", System.currentTimeMillis() - 1);
        assertEquals(RegisterRequestManager.RegStatusV2Enum.InValid.getCode(), listed(booked.getRegId()).getRegStatus().intValue());

        RegisterRequestManager.deleteRegRes(RuntimeEnvironment.getApplication(), booked.getRegId(), this.<Boolean>listener());
        // Once it has lapsed, the delete succeeds with TRUE.
        assertEquals(Boolean.TRUE, await());
        assertNull(listed(booked.getRegId()));
        RegisterRequestManager.getRegDetailV2Res(RuntimeEnvironment.getApplication(), booked.getRegId(), listener());
        // The detail of a deleted booking fails with this kind.
        assertEquals("600160070121999", await());
    }
}
