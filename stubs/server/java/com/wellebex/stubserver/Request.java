package com.wellebex.stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the hospital server's stand-in: one request as a handler sees it. {@code body} is the
 * JSON the app posted (getString, getLong, getInteger, getJSONArray ...).
 */
public class Request {
    public final HospitalServer server;
    public final String subSystemCode;
    public final String subCode;
    public final JSONObject body;
    public final String token;

    Request(HospitalServer server, String subSystemCode, String subCode, JSONObject body, String token) {
        this.server = server;
        this.subSystemCode = subSystemCode;
        this.subCode = subCode;
        this.body = body;
        this.token = token;
    }

    /** The signed-in user (an element of the store's "users"), or null. */
    public JSONObject user() {
        return server.userOfToken(token);
    }

    /** The signed-in user; a request without one is refused with HospitalServer.NOT_SIGNED_IN. */
    public JSONObject requireUser() {
        JSONObject user = user();
        if (user == null) throw new ApiException(HospitalServer.NOT_SIGNED_IN, "请先登录");
        return user;
    }
}
