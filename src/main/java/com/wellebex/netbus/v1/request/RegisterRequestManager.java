/*
 * Posts the registration requests of its subsystem: the paged list and details of the user's
 * registrations, SMS and voice verification codes, registration options, submitting, and the
 * checks, deletion and cancellation of a registration. Each public method fills a BaseJSONObject
 * and passes it through the private post helper with a literal sub code and the response class, so
 * URL, header and security config are built in one place. RegStatusV2Enum maps the server's
 * numeric registration status to named constants. No state is kept between calls.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterDetailRes;
import com.wellebex.netbus.v1.response.register.RegisterOptionListRes;
import com.wellebex.netbus.v1.response.register.RegisterPageListRes;
import com.wellebex.netbus.v1.response.register.RegisterSubmitRes;

import org.json.JSONObject;

import java.util.Map;

/**
 * 挂号相关请求
 */
public class RegisterRequestManager extends BaseRequestManager {
    private static final String SUB_SYSTEM_CODE = "61020";

    /**
     * Single path to the server for this class: the hospital id is read on each call and joined
     * with SUB_SYSTEM_CODE and subCode. The callback is a wildcard type, so any CommonCallBack and
     * response class pass the compiler and keeping the two in agreement is up to the caller.
     */
    private static void post(Context context, String subCode, BaseJSONObject requestObj, CommonCallBack<?> callBack, Class<?> resClass) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), SUB_SYSTEM_CODE, subCode);
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, callBack, resClass, getBaseSecurityConfig());
    }

    /**
     * 我的挂号分页列表（isDeleted 为 "Y" 时只列已删除就诊人的）
     */
    public static void getRegListV2Res(Context context, Long patId, String isDeleted, int pageOff, int pageSize, IHttpRequestTimeListener<RegisterPageListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // patId is boxed and put even when null, and isDeleted likewise; paging uses the pageOff
        // and pageSize keys, not the currPage names of the reservation-number requests.
        requestObj.put("patId", patId);
        requestObj.put("isDeleted", isDeleted);
        requestObj.put("pageOff", pageOff);
        requestObj.put("pageSize", pageSize);
        post(context, "100", requestObj, new CommonCallBack<RegisterPageListRes>(listener), RegisterPageListRes.class);
    }

    /**
     * 挂号详情
     */
    public static void getRegDetailV2Res(Context context, long regId, IHttpRequestListener<RegisterDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("regId", regId);
        post(context, "110", requestObj, new CommonCallBack<RegisterDetailRes>(listener), RegisterDetailRes.class);
    }

    /**
     * 发送挂号短信验证码
     */
    public static void getRegSmsCodeRes(Context context, long patId, long pcId, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        requestObj.put("pcId", pcId);
        post(context, "120", requestObj, new CommonCallBack<Boolean>(listener), Boolean.class);
    }

    /**
     * 发送挂号语音验证码
     */
    public static void getRegSmsVoiceCodeRes(Context context, long patId, long pcId, IHttpRequestListener<Boolean> listener) {
        // Same body as getRegSmsCodeRes; only the sub code, 130 against 120, differs.
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        requestObj.put("pcId", pcId);
        post(context, "130", requestObj, new CommonCallBack<Boolean>(listener), Boolean.class);
    }

    /**
     * 挂号选项（regType 0 预约、1 当日）
     */
    public static void getPatRegOptionRes(Context context, long schId, long patId, Long pcId, int regType, IHttpRequestListener<RegisterOptionListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("schId", schId);
        requestObj.put("patId", patId);
        // pcId may be null, while schId and patId are primitives and always carry a number.
        requestObj.put("pcId", pcId);
        requestObj.put("regType", regType);
        post(context, "140", requestObj, new CommonCallBack<RegisterOptionListRes>(listener), RegisterOptionListRes.class);
    }

    /**
     * 提交挂号
     */
    public static void submitRegV2Res(Context context, long schId, long patId, Long pcId, String expectStime, String expectEtime, int regType, String takeIndex, String signalId, Map<String, String> regOptions, String smsCode, IHttpRequestListener<RegisterSubmitRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("schId", schId);
        requestObj.put("patId", patId);
        requestObj.put("pcId", pcId);
        requestObj.put("expectStime", expectStime);
        requestObj.put("expectEtime", expectEtime);
        requestObj.put("regType", regType);
        requestObj.put("takeIndex", takeIndex);
        requestObj.put("signalId", signalId);
        // A non-null map is copied into a nested JSONObject, so an entry a=1 becomes the string
        // field "a":"1"; null is put as is.
        requestObj.put("regOptions", regOptions == null ? null : new JSONObject(regOptions));
        requestObj.put("smsCode", smsCode);
        post(context, "150", requestObj, new CommonCallBack<RegisterSubmitRes>(listener), RegisterSubmitRes.class);
    }

    /**
     * 当日挂号是否可用
     */
    public static void checkTodayRegUsableRes(Context context, boolean isInterceptMsg, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // Unlike the patient requests, the flag is put whether true or false.
        requestObj.put("isInterceptMsg", isInterceptMsg);
        post(context, "160", requestObj, new CommonCallBack<Boolean>(listener), Boolean.class);
    }

    /**
     * 挂号是否可支付
     */
    public static void checkPayableRes(Context context, long regId, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("regId", regId);
        post(context, "170", requestObj, new CommonCallBack<Boolean>(listener), Boolean.class);
    }

    /**
     * 删除挂号记录
     */
    public static void deleteRegRes(Context context, long regId, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("regId", regId);
        post(context, "180", requestObj, new CommonCallBack<Boolean>(listener), Boolean.class);
    }

    /**
     * 取消预约（已支付的为退号，费用退回）
     */
    public static void cancelRegRes(Context context, long regId, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("regId", regId);
        // Same regId body as checkPayableRes and deleteRegRes; the sub code alone selects
        // cancelling.
        post(context, "190", requestObj, new CommonCallBack<Boolean>(listener), Boolean.class);
    }

    /**
     * 挂号状态（服务器的 regStatus）
     */
    public enum RegStatusV2Enum {
        /**
         * Codes run from 1 to 16 in declaration order, so each code is its ordinal plus one;
         * Payed, the sixth constant, has code 6.
         */
        Register(1), UnPay(2), PayFail(3), Paying(4), Registering(5), Payed(6), Backing(7), InValid(8), Cancel(9),
        Backed(10), OutDate(11), Consulted(12), OutTreatDate(13), Refunded(14), Taked(15), Reged(16);

        private final int code;

        RegStatusV2Enum(int code) {
            this.code = code;
        }

        /**
         * Returns the server number for the constant; the enum offers no lookup from a number back
         * to a constant.
         */
        public int getCode() {
            return code;
        }
    }

}
