package com.wellebex.article.v1.web.handler.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.article.v1.web.entity.response.JsResultEntity;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

/**
 * One kind of call a web page makes to the app through the bridge. The page's data is JSON; the
 * answer goes back through the page's callback as a JsResultEntity.
 */
public abstract class BaseBridgeHandler {
    protected CustomWebView mWebView;
    protected WellebexBaseActivity mParent;

    public BaseBridgeHandler(CustomWebView webView, WellebexBaseActivity parent) {
        this.mWebView = webView;
        this.mParent = parent;
    }

    public abstract void handler(String data, WellebexCallBackFunction callBackFunction);

    /**
     * A call that names a hospital must name this app's hospital.
     */
    protected void checkHosId(String data, WellebexCallBackFunction callBackFunction) {
        JSONObject params = JSON.parseObject(data);
        Object hosId = params == null ? null : params.get("hosId");
        if (hosId != null && !String.valueOf(hosId).equals(WellebexServerManager.getWellebexHosId())) {
            throw new IllegalArgumentException("The HosId Is Wrong");
        }
    }

    protected void callBackSuc(WellebexCallBackFunction callBackFunction, Object data) {
        if (callBackFunction != null) {
            callBackFunction.onCallBack(new JsResultEntity(true, null, data).toJsonString());
        }
    }

    protected void callBackFail(WellebexCallBackFunction callBackFunction, String msg) {
        if (callBackFunction != null) {
            callBackFunction.onCallBack(new JsResultEntity(false, msg).toJsonString());
        }
    }

    public void onDestroy() {
    }
}
