package com.wellebex.article.v1.web.entity.request;

/**
 * A web page's scan request: the hint the scanner shows.
 */
public class JsQrCodeEntity {
    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
