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
import com.wellebex.netbus.v1.request.entity.OffLineBroadcastRequest;
import com.wellebex.netbus.v1.response.message.MessageMyDocRes;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Request builder for the message subsystem: offline push messages and their receipts,
 * broadcasts, and the doctors the user follows.
 */
public class MessageRequestManager extends BaseRequestManager {
    private static final String MESSAGE_SUB_SYSTEM_CODE = "60091";
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_101 = "101";
    private static final String SUB_CODE_102 = "102";
    private static final String SUB_CODE_103 = "103";

    private static String getUrl(String subCode) {
        return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MESSAGE_SUB_SYSTEM_CODE, subCode);
    }

    /** The signed-in user's offline messages that have no receipt yet, as maps. */
    public static void getOffLineMsgListRes(Context context, boolean isInterceptMsg, IHttpRequestListener<Map<String, Object>> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        if (isInterceptMsg) {
            requestObj.put("isInterceptMsg", isInterceptMsg);
        }
        CloudUtil.ajaxPost(getUrl(SUB_CODE_100), requestObj, getRestRequestHeader(true), context, new CommonCallBack<Map<String, Object>>(listener), Map.class, getBaseSecurityConfig());
    }

    /** Receipts for the messages of these uuids; a null listener ignores the answer. */
    public static void sendMsgReceiptRes(Context context, JSONArray uuids, IHttpRequestListener<Integer> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("uuids", uuids);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_101), requestObj, getRestRequestHeader(true), context, new CommonCallBack<Integer>(listener), Integer.class, getBaseSecurityConfig());
    }

    /** The broadcasts of each role that the app does not hold yet, as maps. */
    public static void getOffLineBroadcastListRes(Context context, List<OffLineBroadcastRequest> broadcasts, IHttpRequestListener<Map<String, Object>> listener) {
        JSONArray roles = new JSONArray();
        for (OffLineBroadcastRequest broadcast : broadcasts) {
            BaseJSONObject role = new BaseJSONObject();
            role.put("role", broadcast.getRole() == null ? null : broadcast.getRole().name());
            role.put("ids", broadcast.getIds() == null ? null : new JSONArray(broadcast.getIds()));
            roles.put(role);
        }
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("broadcasts", roles);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_102), requestObj, getRestRequestHeader(true), context, new CommonCallBack<Map<String, Object>>(listener), Map.class, getBaseSecurityConfig());
    }

    /** The doctors the user follows, one per patient; with an orderId only that relation. */
    public static void getMyDocListRes(Context context, Long orderId, IHttpRequestTimeListener<MessageMyDocRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("orderId", orderId);
        requestObj.put("isInterceptMsg", true);
        CloudUtil.ajaxPost(getUrl(SUB_CODE_103), requestObj, getRestRequestHeader(true), context, new CommonCallBack<MessageMyDocRes>(listener), MessageMyDocRes.class, getBaseSecurityConfig());
    }
}
