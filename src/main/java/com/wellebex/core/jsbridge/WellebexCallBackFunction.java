package com.wellebex.core.jsbridge;

/**
 * The reply to a web page's call into the app.
 */
public interface WellebexCallBackFunction {

    void onCallBack(String data);
}
