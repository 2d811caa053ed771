/*
 * Posts logs to a caller-given address instead of one built from the rest server. It still uses
 * the usual rest headers and client config.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * Sends analytics logs to the log server, whose whole address the caller gives.
 */
public class AnalyticsRequestManager extends BaseRequestManager {

    /**
     * The answer's data is cast to Integer; data that can't be cast makes CommonCallBack report a
     * failure with code "-1".
     */
    public static void uploadAnalyticsRes(Context context, String url, BaseJSONObject logs, IHttpRequestListener<Integer> listener) {
        CloudUtil.ajaxPost(url, logs, getRestRequestHeader(true), context, new CommonCallBack<Integer>(listener), Integer.class, getBaseSecurityConfig());
    }
}
