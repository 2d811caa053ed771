/*
 * Holds one health tip as parsed from a server answer: an id, a title, a short brief, a small
 * image URL and the tip's page URL. Each is read and written through plain getters and setters
 * with no checks.
 */
package com.wellebex.netbus.v1.response.healthtip;

/**
 * One health tip of the home page list.
 */
public class HealthTipListRes {
    /**
     * A boxed Long, so a tip without an id stays null rather than zero.
     */
    private Long tipId;
    private String tipTitle;
    private String brief;
    private String smallImageUrl;
    private String tipUrl;

    public Long getTipId() {
        return tipId;
    }

    public void setTipId(Long tipId) {
        this.tipId = tipId;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }
}
