package com.wellebex.article.v1.web.entity.response;

import com.alibaba.fastjson.JSON;

/**
 * The answer a web page's bridge call gets: success, a message on failure, and the data.
 */
public class JsResultEntity {
    private boolean success;
    private String msg;
    private Object data;

    public JsResultEntity(boolean success, String msg) {
        this(success, msg, null);
    }

    public JsResultEntity(boolean success, String msg, Object data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
