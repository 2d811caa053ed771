/*
 * Each method builds the address from the configured hosId, subsystem 60080 and its sub code. It
 * then fills a BaseJSONObject body and posts it through CloudUtil with the class that the answer's
 * data is read into.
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
import com.wellebex.netbus.v1.response.healthtip.HealthTipListRes;

import java.util.Map;

/**
 * Requests of the health-tip subsystem: the home page's tips and the discover page's news count.
 */
public class HealthTipRequestManager extends BaseRequestManager {
    /**
     * Subsystem path segment; sub code 100 serves the tip list and 110 the unread count.
     */
    private static final String HEALTHTIP_SUB_SYSTEM_CODE = "60080";
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_110 = "110";

    /**
     * 获取健康贴士列表（分页）
     */
    public static void getHealthTipListRes(Context context, int currPage, int numPerPage, IHttpRequestListener<HealthTipListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), HEALTHTIP_SUB_SYSTEM_CODE, SUB_CODE_100);
        BaseJSONObject requestObj = new BaseJSONObject();
        // The page arguments travel under the server's names curPage and pageSize.
        requestObj.put("curPage", currPage);
        requestObj.put("pageSize", numPerPage);
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, new CommonCallBack<HealthTipListRes>(listener), HealthTipListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取发现页自lastTime以来的新文章数，答复为{unReadNum, time}
     */
    public static void getDiscoverUnReadRes(Context context, long lastTime, IHttpRequestListener<Map<String, Object>> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), HEALTHTIP_SUB_SYSTEM_CODE, SUB_CODE_110);
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("lastTime", lastTime);
        // Failures are not toasted here; the flag is also sent to the server as part of the body.
        requestObj.put("isInterceptMsg", true);
        // Map.class makes CommonCallBack cast the data object to a Map, so unReadNum and time are
        // read by key.
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, new CommonCallBack<Map<String, Object>>(listener), Map.class, getBaseSecurityConfig());
    }
}
