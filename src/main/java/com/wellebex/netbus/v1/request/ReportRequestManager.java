/*
 * Looks up a report by a scanned code with one post to the report subsystem, sending patId,
 * reportCode and, only when true, isInterceptMsg, and passing the answer as ReportScanningRes to
 * the listener through CommonCallBack.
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
import com.wellebex.netbus.v1.response.report.ReportScanningRes;

/**
 * Request builder for the report subsystem: a report looked up by its scanned code.
 */
public class ReportRequestManager extends BaseRequestManager {
    private static final String REPORT_SUB_SYSTEM_CODE = "60016";
    private static final String SUB_CODE_900 = "900";

    /** 按扫描的报告码查询报告，patId为空时不限就诊人 */
    public static void getReportScanningRes(Context context, Long patId, String reportCode, boolean isInterceptMsg, IHttpRequestListener<ReportScanningRes> listener) {
        // The URL is resolved on each call with the current hospital id.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), REPORT_SUB_SYSTEM_CODE, SUB_CODE_900);
        BaseJSONObject requestObj = new BaseJSONObject();
        // patId is boxed and put even when null; reportCode likewise.
        requestObj.put("patId", patId);
        requestObj.put("reportCode", reportCode);
        // false leaves the key out rather than sending false.
        if (isInterceptMsg) {
            requestObj.put("isInterceptMsg", isInterceptMsg);
        }
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, new CommonCallBack<>(listener), ReportScanningRes.class, getBaseSecurityConfig());
    }
}
