package com.wellebex.netbus.v1.response.hos;

/**
 * 医生详情
 */
public class HosDocDetailRes {
    private long docId;
    private Long sectId;
    private String name;
    private String titleShown;
    private String headPhoto;
    private String sectName;
    private String goodAt;
    private String olDocFlag;

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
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

    public String getOlDocFlag() {
        return olDocFlag;
    }

    public void setOlDocFlag(String olDocFlag) {
        this.olDocFlag = olDocFlag;
    }

}
