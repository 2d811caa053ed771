/*
 * url() builds each address from the configured hosId, subsystem 60050 and a sub code 100 to 106.
 * Each method fills a BaseJSONObject body and posts it through CloudUtil with rest headers, client
 * config and the class the data is read into. The diamond in new CommonCallBack<>(listener) takes
 * the constructor that matches the listener's type. The detail request uses
 * IHttpRequestTimeListener, so it alone also gets the server's msg and nowTime.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import org.json.JSONArray;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationListRes;
import com.wellebex.netbus.v1.response.interrogationnet.DocConsBizRes;
import com.wellebex.netbus.v1.response.interrogationnet.InterrogationnetDocPageListRes;

import java.util.List;

/**
 * Requests of the online consultation: departments and doctors taking consultations, a doctor's
 * packages, the user's consultations, a new consultation, and the confirmation of a consultation's description.
 */
public class InterrogationnetRequestManager extends BaseRequestManager {
    /**
     * Public, unlike the sub codes, so code outside this class can use the subsystem code.
     */
    public static final String INTERROGATIONNET_SUB_SYSTEM_CODE = "60050";
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_101 = "101";
    private static final String SUB_CODE_102 = "102";
    private static final String SUB_CODE_103 = "103";
    private static final String SUB_CODE_104 = "104";
    private static final String SUB_CODE_105 = "105";
    private static final String SUB_CODE_106 = "106";

    /**
     * Reads the hosId at each call, so a change after WellebexServerManager.init is picked up by
     * the next request.
     */
    private static String url(String subCode) {
        return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), INTERROGATIONNET_SUB_SYSTEM_CODE, subCode);
    }

    /**
     * 获取在线问诊科室列表
     */
    public static void getConsSectListRes(Context context, String hosDistId, String sectType, String keyWord, IHttpRequestListener<HosOffListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("hosDistId", hosDistId);
        requestObj.put("sectType", sectType);
        requestObj.put("keyWord", keyWord);
        // The type argument comes from the listener. This picks the IHttpRequestListener
        // constructor, which calls only onSuccess(data, dataList, rawText).
        CloudUtil.ajaxPost(url(SUB_CODE_100), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), HosOffListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取在线问诊医生列表; a null sectId lists every department's doctors.
     */
    public static void getInterrogationnetDoclistRes(Context context, String hosDistId, String docName, Long sectId, int pageOff, int numPerPage, IHttpRequestListener<InterrogationnetDocPageListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("hosDistId", hosDistId);
        requestObj.put("docName", docName);
        // A null sectId stays in the body as the method's comment describes; the server then lists
        // every department.
        requestObj.put("sectId", sectId);
        // pageOff is sent as curPage, the same name the other paged requests use for their page.
        requestObj.put("curPage", pageOff);
        requestObj.put("pageSize", numPerPage);
        CloudUtil.ajaxPost(url(SUB_CODE_101), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), InterrogationnetDocPageListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取医生的问诊业务(图文、电话、视频)
     */
    public static void getConsBizTypeListRes(Context context, Long docId, IHttpRequestListener<DocConsBizRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("docId", docId);
        // The doctor's id is the only field; the packages come back as one DocConsBizRes.
        CloudUtil.ajaxPost(url(SUB_CODE_102), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), DocConsBizRes.class, getBaseSecurityConfig());
    }

    /**
     * 确认病情描述, which starts the consultation
     */
    public static void sendDescRes(Context context, Long consId, String consType, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("consId", consId);
        requestObj.put("consType", consType);
        // The data is cast to Boolean; a value that can't be cast reaches onFail with code "-1".
        CloudUtil.ajaxPost(url(SUB_CODE_103), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), Boolean.class, getBaseSecurityConfig());
    }

    /**
     * 我的问诊: one page of the user's consultations of the given kinds
     */
    public static void getConsultationListRes(Context context, List<String> consTypes, int pageOff, int numPerPage, IHttpRequestListener<ConsultationListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // Wrapped in an org.json JSONArray, so the kinds nest as an array in the body rather than
        // as one text value.
        requestObj.put("consTypes", new JSONArray(consTypes));
        requestObj.put("curPage", pageOff);
        requestObj.put("pageSize", numPerPage);
        // The answer is one page object, ConsultationListRes, not a bare list.
        CloudUtil.ajaxPost(url(SUB_CODE_104), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), ConsultationListRes.class, getBaseSecurityConfig());
    }

    /**
     * 问诊详情, with the server's time
     */
    public static void getConsultationByIdRes(Context context, Long consId, String consType, IHttpRequestTimeListener<ConsultationDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("consId", consId);
        requestObj.put("consType", consType);
        // With the time listener, onSuccess also gets the envelope's msg and nowTime, for example
        // to compare the consultation's times with the server clock.
        CloudUtil.ajaxPost(url(SUB_CODE_105), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), ConsultationDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 新建问诊: the patient's description and uploaded pictures for one package of a doctor
     */
    public static void createConsultationRes(Context context, Long docId, Long patId, String consType, String patWords, List<Object> pictures, IHttpRequestListener<ConsultationDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("docId", docId);
        requestObj.put("patId", patId);
        requestObj.put("consType", consType);
        requestObj.put("patWords", patWords);
        // Pictures are sent as an array in the same way as consTypes; their items go in as the
        // caller gave them.
        requestObj.put("pictures", new JSONArray(pictures));
        // The new consultation comes back as ConsultationDetailRes, the same class the detail
        // request reads.
        CloudUtil.ajaxPost(url(SUB_CODE_106), requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), ConsultationDetailRes.class, getBaseSecurityConfig());
    }
}
