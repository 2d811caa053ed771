/*
 * A bean for one recommended doctor, copied from a server doctor row and stored or restored as
 * JSON by HosDocConfig.
 */
package com.wellebex.main.v1.entity.db;

import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;

/**
 * A recommended doctor as the home page keeps it.
 */
public class DoctorItemDB {
    private Long docId;
    private String name;
    private String titleShown;
    private String headPhoto;
    private String sectName;
    private Long sectId;
    private String goodAt;

    /**
     * fastjson needs this no-argument constructor, together with the setters, to rebuild items
     * when HosDocConfig parses the stored JSON.
     */
    public DoctorItemDB() {
    }

    /**
     * Copies the seven fields from the server row, including goodAt and sectId, which
     * HosDocListViewHolder does not show. docRes must not be null.
     */
    public DoctorItemDB(HosDoctorListPageDocRes docRes) {
        docId = docRes.getDocId();
        name = docRes.getName();
        titleShown = docRes.getTitleShown();
        headPhoto = docRes.getHeadPhoto();
        sectName = docRes.getSectName();
        sectId = docRes.getSectId();
        goodAt = docRes.getGoodAt();
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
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

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }
}
