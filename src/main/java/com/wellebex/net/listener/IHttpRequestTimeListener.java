package com.wellebex.net.listener;

import java.util.List;

/**
 * Like IHttpRequestListener, and also hands on the server's message and its time
 * ("yyyy-MM-dd HH:mm:ss").
 */
public interface IHttpRequestTimeListener<T> {
    void onSuccess(T data, List<T> dataList, String rawText, String msg, String nowTime);

    void onFail(String errCode, String errMsg);
}
