/*
 * Handles a web page's bridge call that opens the QR code scanning screen. It checks the hospital
 * id, hands the script callback to the hosting activity when that activity can take scan results,
 * reads the input hint from the JSON data and starts the scanning activity for a result. Any
 * exception on this path is sent back through the same callback as a failure with its message.
 */
package com.wellebex.article.v1.web.handler.ui;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.article.v1.listener.IArticleQrCodeListener;
import com.wellebex.article.v1.web.entity.request.JsQrCodeEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;

public class CallQrCodeBridgeHandler extends BaseBridgeHandler {

    /**
     * 二维码输入提示
     */
    private static final String BUNDLE_DATA_QRCODE_HINT = "qrCodeInputHint";


    public CallQrCodeBridgeHandler(@NonNull CustomWebView webview, @NonNull WellebexBaseActivity parent) {
        super(webview, parent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            // This runs first, so anything it throws skips the registration and the scan screen
            // and goes straight to the failure callback.
            checkHosId(data, function);
            // The callback is stored only when the parent implements IArticleQrCodeListener;
            // otherwise this handler keeps no reference to it.
            if (mParent instanceof IArticleQrCodeListener) {
                ((IArticleQrCodeListener) mParent).setArticleQrCodeCallBack(function);
            }

            // Data that is not valid JSON makes parsing throw, and the catch turns that into a
            // failure callback.
            JsQrCodeEntity entity = JSON.parseObject(data, JsQrCodeEntity.class);
            BaseJSONObject param = new BaseJSONObject();
            param.put(BUNDLE_DATA_QRCODE_HINT, entity.getHint());
            // The hint travels under the qrCodeInputHint key, and 3005 is the request code that
            // the parent's result carries.
            mParent.openNewActivityForResult(MainActionContants.ACTION_MAIN_QRCODE_V1.val(), 3005, param);
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }

    }

}
