/*
 * Holds a report as a single HTML string, stored and returned unchanged with no escaping or
 * checks.
 */
package com.wellebex.netbus.v1.response.report;

/**
 * 扫码查询的报告
 */
public class ReportScanningRes {
    private String htmlStr;

    public String getHtmlStr() {
        return htmlStr;
    }

    public void setHtmlStr(String htmlStr) {
        this.htmlStr = htmlStr;
    }
}
