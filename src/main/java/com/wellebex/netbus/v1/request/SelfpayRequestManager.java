/*
 * Posts the self-pay requests: pending fee details, a check that fees can be paid, and the detail
 * of a payment record, each building a BaseJSONObject and sending it through getUrl and
 * CloudUtil.ajaxPost with the shared header and security config. Two overloads share sub code 100
 * and the response class; one selects by patient and card, the other by a list of cost ids with
 * card and visit fields. Cost id lists go out as JSON text in a string field, not as a nested
 * array.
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
import com.wellebex.netbus.v1.response.selfpay.SelfpayHisDetailRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailRes;

import org.json.JSONArray;

import java.util.List;

/**
 * Request builder for the self-pay subsystem: a visit's pending fees, the payable check and the
 * payment records.
 */
public class SelfpayRequestManager extends BaseRequestManager {
    private static final String SELFPAY_SUB_SYSTEM_CODE = "60006";
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_101 = "101";
    private static final String SUB_CODE_110 = "110";

    /**
     * The hospital id is read on each call.
     */
    private static String getUrl(String subCode) {
        return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), SELFPAY_SUB_SYSTEM_CODE, subCode);
    }

    /** 就诊人（空时为默认就诊人）的待缴费明细 */
    public static void getSelfpayPendingDetailRes(Context context, Long patId, Long pcId, IHttpRequestListener<SelfpayPendingDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // Both ids are boxed and put even when null.
        requestObj.put("patId", patId);
        requestObj.put("pcId", pcId);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_100), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), SelfpayPendingDetailRes.class, getBaseSecurityConfig());
    }

    /** 指定费用（costId数组）的待缴费明细 */
    public static void getSelfpayPendingDetailRes(Context context, Long patId, JSONArray fees, Integer patCardType, String patCardNo, int queryType, String accessVisitNo, IHttpRequestListener<SelfpayPendingDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        // fees is turned into a string, so the server gets text such as "[3,5]" rather than an
        // array; a null fees throws here before any request is made.
        requestObj.put("costIds", fees.toString());
        requestObj.put("patCardType", patCardType);
        requestObj.put("patCardNo", patCardNo);
        requestObj.put("queryType", queryType);
        requestObj.put("accessVisitNo", accessVisitNo);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_100), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), SelfpayPendingDetailRes.class, getBaseSecurityConfig());
    }

    /** 费用能否缴纳（已在缴费中时失败） */
    public static void checkSelfPayStatusRes(Context context, long patId, List<Long> costIds, boolean isInterceptMsg, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        // Converts the list to JSON text the same way, so 3 and 5 become "[3,5]".
        requestObj.put("costIds", new JSONArray(costIds).toString());
        // Only true is sent; false leaves the key out.
        if (isInterceptMsg) {
            requestObj.put("isInterceptMsg", isInterceptMsg);
        }
        CloudUtil.ajaxPost(getUrl(SUB_CODE_101), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), Boolean.class, getBaseSecurityConfig());
    }

    /** 缴费记录详情，按costId、订单号或交易号查找 */
    public static void getSelfpayHistroyDetailRes(Context context, long patId, long costId, long orderId, String tradeNo, IHttpRequestListener<SelfpayHisDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        // All four lookup keys are always sent; costId and orderId are primitives, so a caller
        // searching by tradeNo still sends numbers for them.
        requestObj.put("costId", costId);
        requestObj.put("orderId", orderId);
        requestObj.put("tradeNo", tradeNo);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_110), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), SelfpayHisDetailRes.class, getBaseSecurityConfig());
    }
}
