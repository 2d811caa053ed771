/*
 * Holds the answer for a scanned QR link: its type and URL, a resource id and a page code, all
 * passed through plain getters and setters.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * What a scanned QR link leads to (MainRequestManager.getHosScanResultRes).
 */
public class ScanResultRes {
    private String qrType;
    private String qrUrl;
    /**
     * A boxed Long, so it stays null unless it is set.
     */
    private Long resId;
    private String pageCode;

    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public Long getResId() {
        return resId;
    }

    public void setResId(Long resId) {
        this.resId = resId;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }
}
