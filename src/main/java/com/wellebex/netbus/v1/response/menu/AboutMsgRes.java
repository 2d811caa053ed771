/*
 * Holds the hospital's about page as six strings passed through plain getters and setters. There
 * is no parsing or checking, so URL values are kept as raw text.
 */
package com.wellebex.netbus.v1.response.menu;

/**
 * The hospital's about page: logo URL, name, introduction, statement URL and copyright lines.
 */
public class AboutMsgRes {

    /**
     * All six fields start null and stay so unless a setter or the parser fills them, so callers
     * that show this text should handle null.
     */
    private String fb1;
    private String name;
    private String cateValue;
    private String meno;
    private String copyright;
    private String copyrightEng;

    public String getFb1() {
        return fb1;
    }

    public void setFb1(String fb1) {
        this.fb1 = fb1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCateValue() {
        return cateValue;
    }

    public void setCateValue(String cateValue) {
        this.cateValue = cateValue;
    }

    public String getMeno() {
        return meno;
    }

    public void setMeno(String meno) {
        this.meno = meno;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCopyrightEng() {
        return copyrightEng;
    }

    public void setCopyrightEng(String copyrightEng) {
        this.copyrightEng = copyrightEng;
    }
}
