/*
 * Holds one consultation as parsed from a server answer, with plain getters and setters and no
 * logic. The ids are primitive longs. The price is a double, and every other field is a String. So
 * codes such as status and type arrive as raw strings beside their display names, and times stay
 * as text for the caller to parse.
 */
package com.wellebex.netbus.v1.response.interrogationnet;

/**
 * A consultation of the signed-in user: doctor, patient, kind, state and its times
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class ConsultationDetailRes {
    /**
     * These are three primitive ids, so an unset one reads 0 and 0 can't be told from a missing
     * id.
     */
    private long consId;
    private long docId;
    private long patId;
    private String docName;
    private String mediLevelName;
    private String headPhoto;
    private String sectName;
    private String patName;
    private String patWords;
    /**
     * createTime, finishTime and expireTime are kept as text in the format the class comment
     * gives. Nothing here parses or compares them, so any ordering check belongs to the caller.
     */
    private String createTime;
    private String finishTime;
    private String expireTime;
    /**
     * Each code field is paired with a Name field for display. The two are set separately, so
     * nothing here keeps them in step.
     */
    private String consStatus;
    private String consStatusName;
    private String consType;
    private String consTypeName;
    /**
     * A double price, so sums of prices can pick up binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double consPrice;
    /**
     * likeFlag, isGeneralDoc and needLikeFlag are flags held as strings, not booleans. Tests on
     * them need string comparison, and a flag can be null.
     */
    private String likeFlag;
    private String isGeneralDoc;
    private String needLikeFlag;
    private String excMsg;
    /**
     * Kept as text like the three times above.
     */
    private String docFirstReplyTime;

    /**
     * The getters and setters below pass values through unchanged, with no validation.
     */
    public long getConsId() {
        return consId;
    }

    public void setConsId(long consId) {
        this.consId = consId;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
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

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getConsStatus() {
        return consStatus;
    }

    public void setConsStatus(String consStatus) {
        this.consStatus = consStatus;
    }

    public String getConsStatusName() {
        return consStatusName;
    }

    public void setConsStatusName(String consStatusName) {
        this.consStatusName = consStatusName;
    }

    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public String getConsTypeName() {
        return consTypeName;
    }

    public void setConsTypeName(String consTypeName) {
        this.consTypeName = consTypeName;
    }

    public double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(double consPrice) {
        this.consPrice = consPrice;
    }

    public String getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(String likeFlag) {
        this.likeFlag = likeFlag;
    }

    public String getIsGeneralDoc() {
        return isGeneralDoc;
    }

    public void setIsGeneralDoc(String isGeneralDoc) {
        this.isGeneralDoc = isGeneralDoc;
    }

    public String getNeedLikeFlag() {
        return needLikeFlag;
    }

    public void setNeedLikeFlag(String needLikeFlag) {
        this.needLikeFlag = needLikeFlag;
    }

    public String getExcMsg() {
        return excMsg;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }

    public String getDocFirstReplyTime() {
        return docFirstReplyTime;
    }

    public void setDocFirstReplyTime(String docFirstReplyTime) {
        this.docFirstReplyTime = docFirstReplyTime;
    }
}
