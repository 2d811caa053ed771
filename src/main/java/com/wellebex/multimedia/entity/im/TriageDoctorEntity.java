/*
 * A serializable bean with one doctor's card data: photo, name, price, level, hospital and
 * specialty, all as strings. It does not extend BaseCustomMessageEntity, so parse in
 * MultimediaIMManager never builds it directly as a message. It only holds the values it is given.
 */
package com.wellebex.multimedia.entity.im;

import java.io.Serializable;

/** A doctor card that triage offers in the chat. */
public class TriageDoctorEntity implements Serializable {
    private String headPhoto;
    private String name;
    /**
     * Held as text, so no parsing, currency handling or rounding takes place in this bean.
     */
    private String price;
    private String mediLevelName;
    private String hosName;
    /**
     * Free text with no length limit or format enforced here.
     */
    private String goodAt;

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }
}
