package com.wellebex.article.v1.listener;

import com.wellebex.core.jsbridge.WellebexCallBackFunction;

/**
 * A screen that answers a web page's scan request (request code 3005).
 */
public interface IArticleQrCodeListener {
    void setArticleQrCodeCallBack(WellebexCallBackFunction callBackFunction);
}
