/*
 * Holds one entry of the home navigation menu as parsed from a list answer: an app code, a title,
 * a link type, a link and an image. All are strings passed through unchanged.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * One entry of the home navigation menu (MainRequestManager.getNaviMenuRes, a list answer).
 */
public class NaviMenuRes {
    private String appCode;
    private String title;
    /**
     * linkType and link are separate strings, and nothing here checks that they fit together.
     */
    private String linkType;
    private String link;
    private String img;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
