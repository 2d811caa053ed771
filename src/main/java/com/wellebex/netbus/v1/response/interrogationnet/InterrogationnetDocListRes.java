/*
 * Holds one doctor of the online-consultation list as parsed from a page answer, with plain
 * getters and setters. It pairs the doctor's display fields (name, photo, level, section,
 * specialty) with a package status code and a consultation count. InterrogationnetDocPageListRes
 * carries a list of these.
 */
package com.wellebex.netbus.v1.response.interrogationnet;

/** A doctor who takes online consultations. */
public class InterrogationnetDocListRes {
    /**
     * A primitive long, so a missing id reads as 0.
     */
    private long docId;
    private String docName;
    private String headPhoto;
    private String mediLevelName;
    private String sectName;
    private String goodAt;
    /**
     * The status is kept as a raw string code, not an enum.
     */
    private String dcbStatus;
    /**
     * An int count, which is zero by default when it is not set.
     */
    private int totalConsCount;

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getDcbStatus() {
        return dcbStatus;
    }

    public void setDcbStatus(String dcbStatus) {
        this.dcbStatus = dcbStatus;
    }

    public int getTotalConsCount() {
        return totalConsCount;
    }

    public void setTotalConsCount(int totalConsCount) {
        this.totalConsCount = totalConsCount;
    }
}
