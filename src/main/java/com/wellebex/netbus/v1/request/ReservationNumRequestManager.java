/*
 * Posts the four requests of the reservation-number subsystem: the unpaid reservations of a
 * patient's card and one reservation's detail, then the paged paid registration records and one
 * record's detail. Each method fills a BaseJSONObject and hands it, with a URL from getUrl, to
 * CloudUtil.ajaxPost using the shared header and security config. Both detail calls read the
 * answer as ReservationNumDetailRes, though they are looked up by different keys: accessOprId for
 * an unpaid reservation, oprId for a paid record.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumDetailRes;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumListRes;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumPaidListRes;

/**
 * Request builder for the reservation-number subsystem: a patient's unpaid reservations and paid
 * registration records.
 */
public class ReservationNumRequestManager extends BaseRequestManager {
    private static final String RESERVATION_NUM_SUB_SYSTEM_CODE = "60013";
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_101 = "101";
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_111 = "111";

    /**
     * Builds the URL for a sub code with the hospital id read at call time.
     */
    private static String getUrl(String subCode) {
        return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), RESERVATION_NUM_SUB_SYSTEM_CODE, subCode);
    }

    /** 某就诊人某张卡的未交费预约 */
    public static void getUnPayReservationListRes(Context context, Long patId, Long pcId, IHttpRequestListener<ReservationNumListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // Both ids are boxed and put even when null.
        requestObj.put("patId", patId);
        requestObj.put("pcId", pcId);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_100), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), ReservationNumListRes.class, getBaseSecurityConfig());
    }

    /** 未交费预约详情 */
    public static void getReservationDetailRes(Context context, String accessOprId, Long patId, Long pcId, IHttpRequestListener<ReservationNumDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // accessOprId, a string, names the reservation together with patId and pcId.
        requestObj.put("accessOprId", accessOprId);
        requestObj.put("patId", patId);
        requestObj.put("pcId", pcId);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_101), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), ReservationNumDetailRes.class, getBaseSecurityConfig());
    }

    /** 已交费挂号记录（分页） */
    public static void getRegRecrdListRes(Context context, Long patId, int currPage, int numPerPage, IHttpRequestListener<ReservationNumPaidListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        // Paging keys here are currPage and numPerPage; currPage 2 with numPerPage 10 is sent as
        // those two numbers, with no offset worked out on the client.
        requestObj.put("currPage", currPage);
        requestObj.put("numPerPage", numPerPage);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_110), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), ReservationNumPaidListRes.class, getBaseSecurityConfig());
    }

    /** 挂号记录详情 */
    public static void getRegRecordDetailRes(Context context, Long oprId, Long patId, IHttpRequestListener<ReservationNumDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // oprId is a Long, unlike the string accessOprId of the unpaid detail, yet both answers
        // share one response class.
        requestObj.put("oprId", oprId);
        requestObj.put("patId", patId);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_111), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), ReservationNumDetailRes.class, getBaseSecurityConfig());
    }
}
