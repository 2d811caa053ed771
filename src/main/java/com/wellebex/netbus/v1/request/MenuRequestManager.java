/*
 * Posts an empty JSON body to one endpoint of the menu subsystem and passes the answer, as
 * AboutMsgRes, to the caller's listener through CommonCallBack. The URL joins the current hospital
 * id with the subsystem and sub codes, and the header and security config come from
 * BaseRequestManager.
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
import com.wellebex.netbus.v1.response.menu.AboutMsgRes;

/**
 * Request builder for the menu subsystem: the about page.
 */
public class MenuRequestManager extends BaseRequestManager {
    private static final String MENU_SUB_SYSTEM_CODE = "60092";
    private static final String SUB_CODE_100 = "100";

    public static void getAboutMsgRes(Context context, IHttpRequestListener<AboutMsgRes> listener) {
        // The hospital id is read on every call, so a change of hospital applies from the next
        // request on.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MENU_SUB_SYSTEM_CODE, SUB_CODE_100);
        CloudUtil.ajaxPost(url, new BaseJSONObject(), getRestRequestHeader(true), context, new CommonCallBack<AboutMsgRes>(listener), AboutMsgRes.class, getBaseSecurityConfig());
    }
}
