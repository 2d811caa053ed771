/*
 * Sends the system subsystem's requests. Its one public method builds a JSON body and hands it,
 * with a sub-code, to the private post helper. The helper builds the REST URL from the hospital
 * id, subsystem 61050 and that sub-code, then posts it with the shared headers and client config.
 * The answer is parsed into the given class and reaches the caller's listener through a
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
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;

/**
 * 系统相关请求
 */
public class SystemRequestManager extends BaseRequestManager {
    private static final String SUB_SYSTEM_CODE = "61050";

    /**
     * Headers are built with withToken true, so a signed-in user's token goes along with hosId.
     */
    private static void post(Context context, String subCode, BaseJSONObject requestObj, CommonCallBack<?> callBack, Class<?> resClass) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), SUB_SYSTEM_CODE, subCode);
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, callBack, resClass, getBaseSecurityConfig());
    }

    /**
     * 客服电话列表
     */
    public static void getCallPhoneListRes(Context context, IHttpRequestListener<CallPhoneMsgRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // Sub-code 100 with an empty body asks for the customer-service phone list.
        post(context, "100", requestObj, new CommonCallBack<CallPhoneMsgRes>(listener), CallPhoneMsgRes.class);
    }


}
