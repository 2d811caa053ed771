package com.wellebex.article.v1.listener;

import com.wellebex.core.jsbridge.WellebexCallBackFunction;

/**
 * A screen that answers a web page's photo request (3002 camera into photoPath, 3003 gallery).
 */
public interface IArticlePhotoListener {
    void setArticlePhotoCallBack(WellebexCallBackFunction callBackFunction, String photoPath);
}
