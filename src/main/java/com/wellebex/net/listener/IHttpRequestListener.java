package com.wellebex.net.listener;

import java.util.List;

/**
 * The answer of one request, on the main thread: an object answer comes as data, a list answer
 * as dataList; rawText is the answer's data as the server sent it. onFail gets the server's error
 * code and message (both may be null).
 */
public interface IHttpRequestListener<T> {
    void onSuccess(T data, List<T> dataList, String rawText);

    void onFail(String errCode, String errMsg);
}
