/*
 * Sends the four payment calls to one REST bus. Each public method fills a BaseJSONObject, wraps
 * the caller's IHttpRequestListener in a CommonCallBack typed to its response class, and hands
 * both to post. post builds the URL from the current hospital id, the fixed sub-system code and a
 * per-call sub-code, and adds the shared request header and security config from
 * BaseRequestManager. PayChannelFragment calls them in this order: channel list, then order
 * creation, then the signature for the created order. The state query takes an order id returned
 * by creation.
 */
package com.wellebex.pay.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PayOrderStateRes;
import com.wellebex.pay.response.PaySignatureRes;

/**
 * 支付相关请求：渠道列表、创建订单、订单签名、订单状态
 */
public class PayRequestManager extends BaseRequestManager {
    /**
     * Sub-system code shared by every call here; only the trailing sub-code tells the four
     * endpoints apart.
     */
    private static final String PAY_SUB_SYSTEM_CODE = "61010";
    /**
     * Sub-codes in use: 100 is the channel list, 110 creates an order, 120 gets a signature and
     * 130 reads the order state.
     */
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_120 = "120";
    private static final String SUB_CODE_130 = "130";

    /**
     * The hospital id in the URL is read from WellebexServerManager at call time, separately from
     * any hosId placed in the request body.
     */
    private static void post(Context context, String subCode, BaseJSONObject requestObj, CommonCallBack<?> callBack, Class<?> resClass) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), PAY_SUB_SYSTEM_CODE, subCode);
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, callBack, resClass, getBaseSecurityConfig());
    }

    /**
     * 获取可用支付渠道
     */
    public static void getPayChannelListRes(Context context, Long hosId, int payBizType, int resourceType, IHttpRequestListener<PayChannelRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("hosId", hosId);
        requestObj.put("payBizType", payBizType);
        requestObj.put("resourceType", resourceType);
        post(context, SUB_CODE_100, requestObj, new CommonCallBack<PayChannelRes>(listener), PayChannelRes.class);
    }

    /**
     * 单院创建支付订单
     *
     * @param bizId   业务id（挂号id、预约id、咨询id），自费时为空
     * @param feeList 自费缴费项（JSON 数组），其他业务为空
     */
    public static void getSingleHosCreateOrderRes(Context context, Long hosId, int payBizType, Long bizId, Integer payChannel,
                                                  Long patId, Long pcId, Double totalFee, String feeList,
                                                  IHttpRequestListener<PayCreateOrderRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("hosId", hosId);
        requestObj.put("payBizType", payBizType);
        // bizId and feeList may be null; PayChannelFragment sends a null bizId when its payBizId
        // argument is missing or not positive.
        requestObj.put("bizId", bizId);
        requestObj.put("payChannel", payChannel);
        requestObj.put("patId", patId);
        requestObj.put("pcId", pcId);
        requestObj.put("totalFee", totalFee);
        requestObj.put("feeList", feeList);
        // Set on the create, signature and state calls, but not on the channel list request.
        requestObj.put("isInterceptMsg", true);
        post(context, SUB_CODE_110, requestObj, new CommonCallBack<PayCreateOrderRes>(listener), PayCreateOrderRes.class);
    }

    /**
     * 获取订单在某渠道的签名
     */
    public static void getPaySignatureRes(Context context, Long orderId, int payChannel, IHttpRequestListener<PaySignatureRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("orderId", orderId);
        requestObj.put("payChannel", payChannel);
        requestObj.put("isInterceptMsg", true);
        post(context, SUB_CODE_120, requestObj, new CommonCallBack<PaySignatureRes>(listener), PaySignatureRes.class);
    }

    /**
     * 查询订单支付状态
     */
    public static void getPayOrderStateRes(Context context, Long orderId, IHttpRequestListener<PayOrderStateRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("orderId", orderId);
        requestObj.put("isInterceptMsg", true);
        post(context, SUB_CODE_130, requestObj, new CommonCallBack<PayOrderStateRes>(listener), PayOrderStateRes.class);
    }
}
