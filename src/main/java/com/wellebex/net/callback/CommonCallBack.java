package com.wellebex.net.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;

import java.util.List;

/**
 * Reads the server's answer, {"code":"0" or an error code, "msg", "data", "nowTime"}, into the
 * class asked for (an object answer into data, a list answer into dataList) and hands it to the
 * listener. CloudUtil parses off the main thread and runs the returned Runnable on it. A failure's
 * message is also shown as a toast, unless the request said isInterceptMsg (its caller shows it).
 */
public class CommonCallBack<T> {
    public static final String SUCCESS_CODE = "0";
    /** A request that got no readable answer (no connection, or not the envelope). */
    public static final String NET_ERROR_CODE = "-1";

    private IHttpRequestListener<T> listener;
    private IHttpRequestTimeListener<T> timeListener;
    /** Where a failure's message is shown; null when the request said isInterceptMsg. */
    private Context msgContext;

    public CommonCallBack(IHttpRequestListener<T> listener) {
        this.listener = listener;
    }

    public CommonCallBack(IHttpRequestTimeListener<T> timeListener) {
        this.timeListener = timeListener;
    }

    public void setMsgContext(Context msgContext) {
        this.msgContext = msgContext;
    }

    @SuppressWarnings("unchecked")
    public Runnable onResponse(int httpStatus, String text, Class<?> clazz) {
        final JSONObject envelope;
        try {
            envelope = JSON.parseObject(text);
        } catch (Exception e) {
            return onFailure(httpStatus == 200 ? NET_ERROR_CODE : String.valueOf(httpStatus), text);
        }
        if (envelope == null || !SUCCESS_CODE.equals(envelope.getString("code"))) {
            return onFailure(envelope == null ? String.valueOf(httpStatus) : envelope.getString("code"), envelope == null ? null : envelope.getString("msg"));
        }
        final Object data = envelope.get("data");
        final String rawText = data == null ? null : data instanceof JSON ? ((JSON) data).toJSONString() : String.valueOf(data);
        final T object;
        final List<T> list;
        try {
            list = data instanceof JSONArray ? (List<T>) JSON.parseArray(rawText, clazz) : null;
            object = data == null || data instanceof JSONArray ? null : (T) TypeUtils.cast(data, clazz, ParserConfig.getGlobalInstance());
        } catch (Exception e) {
            return onFailure(NET_ERROR_CODE, e.getMessage());
        }
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSuccess(object, list, rawText);
                if (timeListener != null) timeListener.onSuccess(object, list, rawText, envelope.getString("msg"), envelope.getString("nowTime"));
            }
        };
    }

    public Runnable onFailure(final String errCode, final String errMsg) {
        return new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCustomToast(msgContext, errMsg);
                if (listener != null) listener.onFail(errCode, errMsg);
                if (timeListener != null) timeListener.onFail(errCode, errMsg);
            }
        };
    }
}
