package com.wellebex.stubserver;

/**
 * Part of the hospital server's stand-in: a refusal that a handler throws. It reaches the app as
 * the envelope's code and msg, and so as IHttpRequestListener.onFail(code, msg).
 */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
