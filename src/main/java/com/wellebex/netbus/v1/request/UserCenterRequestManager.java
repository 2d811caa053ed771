/*
 * Posts the user-center subsystem's requests, with one static method per sub-code under subsystem
 * 60070. Each method builds the REST URL from the hospital id, the subsystem code and its
 * sub-code, then fills a JSON body. It calls CloudUtil.ajaxPost with the base headers and client
 * config. The answer is parsed into the given response class and handed to the listener through a
 * CommonCallBack.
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
import com.wellebex.netbus.v1.response.user.UserInvitationNumRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;

/**
 * Requests of the user-center subsystem: invitations and the sign-up checks.
 */
public class UserCenterRequestManager extends BaseRequestManager {
    private static final String USER_SUB_SYSTEM_CODE = "60070";
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_120 = "120";

    /**
     * 获取已邀请人数
     */
    public static void getInvitationNumRes(Context context, boolean isInterceptMsg, IHttpRequestListener<UserInvitationNumRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), USER_SUB_SYSTEM_CODE, SUB_CODE_100);
        BaseJSONObject requestObj = new BaseJSONObject();
        // isInterceptMsg goes into the body only when true. When it is false the key is left out
        // altogether rather than sent as false.
        if (isInterceptMsg)
            requestObj.put("isInterceptMsg", isInterceptMsg);
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, new CommonCallBack<UserInvitationNumRes>(listener), UserInvitationNumRes.class, getBaseSecurityConfig());
    }

    /**
     * 校验邀请码是否有效
     */
    public static void checkInviteCodeValidityRes(Context context, String inviteCode, boolean isInterceptMsg, IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), USER_SUB_SYSTEM_CODE, SUB_CODE_110);
        BaseJSONObject requestObj = new BaseJSONObject();
        // inviteCode is put in as given, and the answer is parsed as a bare Boolean.
        requestObj.put("inviteCode", inviteCode);
        if (isInterceptMsg)
            requestObj.put("isInterceptMsg", isInterceptMsg);
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
    }

    /**
     * 检查手机号是否已注册
     */
    public static void phoneIsReged(Context context, String phoneNo, IHttpRequestListener<UserResultRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), USER_SUB_SYSTEM_CODE, SUB_CODE_120);
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("phoneNo", phoneNo);
        // Headers are built with withToken false, so only hosId is sent even when a user is signed
        // in. The body carries phoneNo alone.
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(false), context, new CommonCallBack<UserResultRes>(listener), UserResultRes.class, getBaseSecurityConfig());
    }
}
