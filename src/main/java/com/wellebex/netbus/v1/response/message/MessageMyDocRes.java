/*
 * Holds one doctor the user follows for one of the user's patients. It links the relation id, the
 * patient and the doctor, along with the doctor's display fields. It has only plain getters and
 * setters, so no value is checked or derived.
 */
package com.wellebex.netbus.v1.response.message;

/**
 * A doctor the user follows, for one of the user's patients.
 */
public class MessageMyDocRes {

    /**
     * All three ids are boxed Longs, so each stays null when unset rather than becoming 0.
     * Unboxing a null one into a long throws NullPointerException.
     */
    private Long relationId;
    private Long patId;
    private String patName;
    private Long docId;
    private String docName;
    /**
     * The photo is kept as a plain string, with no URL checks here.
     */
    private String docHeadPhoto;
    private String mediLevelName;
    private String sectName;

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocHeadPhoto() {
        return docHeadPhoto;
    }

    public void setDocHeadPhoto(String docHeadPhoto) {
        this.docHeadPhoto = docHeadPhoto;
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
}
