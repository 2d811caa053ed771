/*
 * Every request goes through post, which builds the address from hosId, subsystem 61040 and a sub
 * code and sends it with the rest headers and client config. The methods differ only in body
 * fields, sub code (100 to 170, in steps of ten) and answer class. The answer class decides how
 * data is read: a JSON array becomes the list argument, an object becomes the single one.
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
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.netbus.v1.response.hos.HosClinicListRes;
import com.wellebex.netbus.v1.response.hos.HosDocDetailRes;
import com.wellebex.netbus.v1.response.hos.HosDocFollowRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageRes;

/**
 * 医院、院区、医生相关请求
 */
public class HosRequestManager extends BaseRequestManager {
    private static final String SUB_SYSTEM_CODE = "61040";

    /**
     * CommonCallBack<?> and Class<?> let one helper serve every answer type. The caller keeps the
     * callback's type parameter and the class in step.
     */
    private static void post(Context context, String subCode, BaseJSONObject requestObj, CommonCallBack<?> callBack, Class<?> resClass) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), SUB_SYSTEM_CODE, subCode);
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, callBack, resClass, getBaseSecurityConfig());
    }

    /**
     * 院区列表
     */
    public static void getHosAreaListRes(Context context, IHttpRequestListener<HosAreaListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // The area list always asks for its failures not to be toasted.
        requestObj.put("isInterceptMsg", true);
        post(context, "100", requestObj, new CommonCallBack<HosAreaListRes>(listener), HosAreaListRes.class);
    }

    /**
     * 首页推荐医生
     */
    public static void getDoctorListRes(Context context, boolean isInterceptMsg, IHttpRequestListener<HosDoctorListPageRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // Here the caller chooses whether a failure is toasted.
        requestObj.put("isInterceptMsg", isInterceptMsg);
        post(context, "110", requestObj, new CommonCallBack<HosDoctorListPageRes>(listener), HosDoctorListPageRes.class);
    }

    /**
     * 医生详情
     */
    public static void getDocDetailRes(Context context, long docId, IHttpRequestListener<HosDocDetailRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // The doctor detail and the three follow requests all send only docId and differ by sub
        // code.
        requestObj.put("docId", docId);
        post(context, "120", requestObj, new CommonCallBack<HosDocDetailRes>(listener), HosDocDetailRes.class);
    }

    /**
     * 关注医生
     */
    public static void getFollowDocRes(Context context, long docId, IHttpRequestListener<HosDocFollowRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("docId", docId);
        // Follow, unfollow and status (130, 140, 150) share HosDocFollowRes, so one listener type
        // can serve all three.
        post(context, "130", requestObj, new CommonCallBack<HosDocFollowRes>(listener), HosDocFollowRes.class);
    }

    /**
     * 取消关注医生
     */
    public static void getUnFollowDocRes(Context context, long docId, IHttpRequestListener<HosDocFollowRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("docId", docId);
        post(context, "140", requestObj, new CommonCallBack<HosDocFollowRes>(listener), HosDocFollowRes.class);
    }

    /**
     * 是否已关注医生
     */
    public static void getFollowStatusRes(Context context, long docId, IHttpRequestListener<HosDocFollowRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("docId", docId);
        post(context, "150", requestObj, new CommonCallBack<HosDocFollowRes>(listener), HosDocFollowRes.class);
    }

    /**
     * 院区的科室列表（hosDistId 为空时全部院区）
     */
    public static void getHosClinicListRes(Context context, Long hosDistId, IHttpRequestListener<HosClinicListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // A Long, so the caller can pass null; per the method's comment, null stands for all
        // areas.
        requestObj.put("hosDistId", hosDistId);
        post(context, "160", requestObj, new CommonCallBack<HosClinicListRes>(listener), HosClinicListRes.class);
    }

    /**
     * 科室里出该类号的医生（regType 0 预约、1 当日；hosDistId 为空时全部院区）
     */
    public static void getDeptDocListRes(Context context, long deptId, Long hosDistId, int regType, IHttpRequestListener<HosDoctorListPageDocRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("deptId", deptId);
        requestObj.put("hosDistId", hosDistId);
        // regType 0 is appointment and 1 same day, per the method's comment; no other value is
        // checked here.
        requestObj.put("regType", regType);
        post(context, "170", requestObj, new CommonCallBack<HosDoctorListPageDocRes>(listener), HosDoctorListPageDocRes.class);
    }


}
