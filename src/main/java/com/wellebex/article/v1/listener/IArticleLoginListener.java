package com.wellebex.article.v1.listener;

import com.wellebex.core.jsbridge.WellebexCallBackFunction;

/**
 * A screen that answers a web page's sign-in request (request code 3004).
 */
public interface IArticleLoginListener {
    void setArticleLoginCallBack(WellebexCallBackFunction callBackFunction, String returnUrl);
}
