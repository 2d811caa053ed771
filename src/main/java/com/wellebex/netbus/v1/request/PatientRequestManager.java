/*
 * Builds and posts the requests of the patient subsystem: the user's patients, one patient's
 * details, the cards of a patient (list, detail, bind, unbind, eligibility check, issuing) and the
 * hospital's card types. Every method fills a BaseJSONObject, resolves the URL through getUrl and
 * hands the body to CloudUtil.ajaxPost with the shared REST header and security config from
 * BaseRequestManager, wrapping the listener in a CommonCallBack. Several pairs share one sub code
 * and differ only in response class or listener kind, so one server answer must fit both readings.
 * No state is kept between calls.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardAddRes;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;

/**
 * Request builder for the patient subsystem: the signed-in user's patients and their cards.
 */
public class PatientRequestManager extends BaseRequestManager {
    /**
     * Subsystem code placed in every URL of this class; the SUB_CODE constants below pick the
     * endpoint within it.
     */
    private static final String PATIENT_SUB_SYSTEM_CODE = "60012";
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_101 = "101";
    private static final String SUB_CODE_102 = "102";
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_111 = "111";
    private static final String SUB_CODE_112 = "112";
    private static final String SUB_CODE_113 = "113";
    private static final String SUB_CODE_114 = "114";
    private static final String SUB_CODE_115 = "115";
    private static final String SUB_CODE_120 = "120";

    /**
     * Reads the hospital id afresh on each call, so requests follow whichever hospital is current
     * at that moment.
     */
    private static String getUrl(String subCode) {
        return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), PATIENT_SUB_SYSTEM_CODE, subCode);
    }

    /** 就诊人列表 */
    public static void getPatientListRes(Context context, IHttpRequestListener<PatientListRes> listener) {
        // The put call is chained and its result passed straight as the body, which holds only
        // isInterceptMsg set to true.
        CloudUtil.ajaxPost(getUrl(SUB_CODE_100), new BaseJSONObject().put("isInterceptMsg", true), getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientListRes.class, getBaseSecurityConfig());
    }

    /** 默认就诊人（带默认卡） */
    public static void getDefaultPatientRes(Context context, IHttpRequestListener<PatientDetailRes> listener) {
        // The body is empty, so nothing in the request names a patient.
        CloudUtil.ajaxPost(getUrl(SUB_CODE_101), new BaseJSONObject(), getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientDetailRes.class, getBaseSecurityConfig());
    }

    /** 就诊人详情 */
    public static void getPatientDetailRes(Context context, long patId, IHttpRequestListener<PatientDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_102), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientDetailRes.class, getBaseSecurityConfig());
    }

    /** 就诊人的卡列表 */
    public static void getPatientCardListRes(Context context, long patId, IHttpRequestListener<PatientCardListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        // Uses the same sub code 110 as queryCardListRes, but sends only patId and reads the
        // answer as PatientCardListRes.
        CloudUtil.ajaxPost(getUrl(SUB_CODE_110), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientCardListRes.class, getBaseSecurityConfig());
    }

    /** 就诊人已绑定的卡，patCardType为空时不按卡类型筛选 */
    public static void queryCardListRes(Context context, long patId, Integer patCardType, IHttpRequestListener<PatientCardAddRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        // patCardType is sent only when non-null, so null leaves the key out; patId 7 with a null
        // type sends just patId 7.
        if (patCardType != null) {
            requestObj.put("patCardType", patCardType);
        }
        // Reads the 110 answer as PatientCardAddRes, unlike getPatientCardListRes.
        CloudUtil.ajaxPost(getUrl(SUB_CODE_110), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientCardAddRes.class, getBaseSecurityConfig());
    }

    /** 就诊卡详情 */
    public static void getPatientCardDetailRes(Context context, long patId, long pcId, IHttpRequestListener<PatientCardListRes> listener) {
        CloudUtil.ajaxPost(getUrl(SUB_CODE_111), getCardParam(patId, pcId), getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientCardListRes.class, getBaseSecurityConfig());
    }

    /** 就诊卡最新详情（带服务器时间） */
    public static void getCardNewDetail(Context context, long patId, long pcId, IHttpRequestTimeListener<PatientCardListRes> listener) {
        // Same body and sub code as getPatientCardDetailRes; only the listener differs, an
        // IHttpRequestTimeListener, which CommonCallBack accepts too.
        CloudUtil.ajaxPost(getUrl(SUB_CODE_111), getCardParam(patId, pcId), getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientCardListRes.class, getBaseSecurityConfig());
    }

    /** 绑定就诊卡 */
    public static void addCardRes(Context context, long patId, Integer patCardType, String patCardNo, String defaultFlag, String phoneNo, IHttpRequestListener<PatientCardAddRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        requestObj.put("patCardType", patCardType);
        requestObj.put("patCardNo", patCardNo);
        // defaultFlag and phoneNo are optional and left out when null, while patCardType and
        // patCardNo are always put even if null.
        if (defaultFlag != null) {
            requestObj.put("defaultFlag", defaultFlag);
        }
        if (phoneNo != null) {
            requestObj.put("phoneNo", phoneNo);
        }
        // Always true here, unlike checkMedCardRes where the caller decides.
        requestObj.put("isInterceptMsg", true);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_112), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientCardAddRes.class, getBaseSecurityConfig());
    }

    /** 解绑就诊卡 */
    public static void deleteCardRes(Context context, long patId, long pcId, IHttpRequestListener<Boolean> listener) {
        // Reuses getCardParam and chains isInterceptMsg onto it, so the body is patId, pcId and
        // the flag.
        CloudUtil.ajaxPost(getUrl(SUB_CODE_113), getCardParam(patId, pcId).put("isInterceptMsg", true), getRestRequestHeader(true), context, new CommonCallBack<>(listener), Boolean.class, getBaseSecurityConfig());
    }

    /** 就诊人能否办理该类型的卡 */
    public static void checkMedCardRes(Context context, long patId, Integer patCardType, boolean isInterceptMsg, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        requestObj.put("patCardType", patCardType);
        // The flag is added only when true; false leaves the key out instead of sending false.
        if (isInterceptMsg) {
            requestObj.put("isInterceptMsg", isInterceptMsg);
        }
        CloudUtil.ajaxPost(getUrl(SUB_CODE_114), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), Boolean.class, getBaseSecurityConfig());
    }

    /** 为就诊人办理该类型的自助卡，结果为新卡 */
    public static void transactCardRes(Context context, long patId, Integer patCardType, IHttpRequestListener<PatientCardAddRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        requestObj.put("patCardType", patCardType);
        // No isInterceptMsg is sent when issuing a card.
        CloudUtil.ajaxPost(getUrl(SUB_CODE_115), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientCardAddRes.class, getBaseSecurityConfig());
    }

    /** 医院的就诊卡类型，canCreateCard为"Y"时只取能办理的类型 */
    public static void getCardTypeListRes(Context context, String canCreateCard, IHttpRequestListener<PatientCardTypeListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // A null argument sends an empty body, which asks for the card types without the
        // canCreateCard filter.
        if (canCreateCard != null) {
            requestObj.put("canCreateCard", canCreateCard);
        }
        CloudUtil.ajaxPost(getUrl(SUB_CODE_120), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), PatientCardTypeListRes.class, getBaseSecurityConfig());
    }

    /**
     * Shared body for the calls that name one card: patId 7 and pcId 12 give an object holding
     * exactly those two numbers.
     */
    private static BaseJSONObject getCardParam(long patId, long pcId) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("patId", patId);
        requestObj.put("pcId", pcId);
        return requestObj;
    }
}
