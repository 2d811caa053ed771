/*
 * Lets a web page call named native handlers and get each answer back through its callback.
 * callHandler wraps the callback id in a callback object. On the UI thread it then looks up the
 * handler by name and hands it the page's data. The handler's answer is posted back to the UI
 * thread and run in the page as a JavaScript call.
 */
package com.wellebex.article.v1.web;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.v1.web.entity.response.JsResultEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.article.v1.web.handler.extand.CallPayBridgeHandler;
import com.wellebex.article.v1.web.handler.function.CallNativeBridgeHandler;
import com.wellebex.article.v1.web.handler.ui.CallQrCodeBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The object a web page sees as window.WellebexJsBridge. The page calls
 * callHandler(name, data, callbackId); the handler registered under that name answers through
 * the page's function wellebexJsCallBack(callbackId, result).
 */
public class ArticleJsInterface {
    public static final String JS_NAME = "WellebexJsBridge";
    /** The page function that takes each answer. */
    public static final String JS_CALLBACK = "wellebexJsCallBack";

    private final CustomWebView webView;
    /**
     * Filled once in the constructor with three names; any other name gets a failure answer.
     */
    private final Map<String, BaseBridgeHandler> handlers = new HashMap<>();

    public ArticleJsInterface(CustomWebView webView, WellebexBaseActivity parent) {
        this.webView = webView;
        handlers.put("callNative", new CallNativeBridgeHandler(webView, parent));
        handlers.put("callPay", new CallPayBridgeHandler(webView, parent));
        handlers.put("callQrCode", new CallQrCodeBridgeHandler(webView, parent));
    }

    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        final WellebexCallBackFunction callBack = new WellebexCallBackFunction() {
            @Override
            public void onCallBack(final String result) {
                // The answer is posted because the web view must be touched on the UI thread,
                // whatever thread the handler answers on.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback id is JSON-quoted so it lands as a string literal, while
                        // result is inserted raw and must be JSON text; for example, id 7 gives
                        // wellebexJsCallBack("7",{...}).
                        webView.loadUrl("javascript:" + JS_CALLBACK + "(" + JSON.toJSONString(callbackId) + "," + result + ")");
                    }
                });
            }
        };
        // Handlers open screens, so they run on the UI thread, not the page's bridge thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                BaseBridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    callBack.onCallBack(new JsResultEntity(false, "Not Support Now").toJsonString());
                } else {
                    handler.handler(data, callBack);
                }
            }
        });
    }

    /**
     * Passes the release on to each handler.
     */
    public void onDestroy() {
        for (BaseBridgeHandler handler : handlers.values()) {
            handler.onDestroy();
        }
    }
}
