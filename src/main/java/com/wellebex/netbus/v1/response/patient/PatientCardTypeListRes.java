/*
 * Describes one card type a hospital offers, as a type code, a display name and three string
 * flags, with getters and setters only.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 医院的就诊卡类型
 */
public class PatientCardTypeListRes {
    /**
     * Boxed Integer, so cardType can be null, and unboxing a null throws NullPointerException.
     */
    private Integer cardType;
    private String cardName;
    /**
     * These options are plain strings with no parsing here, so callers compare the raw text
     * themselves.
     */
    private String canCreateCard;
    private String isIdCard;
    private String canDefaultFlag;

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCanCreateCard() {
        return canCreateCard;
    }

    public void setCanCreateCard(String canCreateCard) {
        this.canCreateCard = canCreateCard;
    }

    public String getIsIdCard() {
        return isIdCard;
    }

    public void setIsIdCard(String isIdCard) {
        this.isIdCard = isIdCard;
    }

    public String getCanDefaultFlag() {
        return canDefaultFlag;
    }

    public void setCanDefaultFlag(String canDefaultFlag) {
        this.canDefaultFlag = canDefaultFlag;
    }
}
