package com.wellebex.netbus.v1.response.system;

/**
 * The address of one of the hospital's static pages.
 */
public class StaticHtmlRes {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
