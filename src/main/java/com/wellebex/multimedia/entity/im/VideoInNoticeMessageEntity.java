/*
 * A custom message announcing an incoming video call. It carries what is needed to join, the key
 * and the room number, and what is needed to show the caller and patient: photo, doctor name,
 * level, hospital, patient name and id. All fields are filled from the IM service's JSON by parse
 * and can be null when absent.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 医生发起视频通话: the room and the engine key to join it */
public class VideoInNoticeMessageEntity extends BaseCustomMessageEntity {
    /**
     * Matches the key parameter that the video controller's createVideoConnection hands to
     * VideoEngine.create.
     */
    private String key;
    /**
     * A string, like the channel parameter of joinVideoRoom, so it can be passed on without
     * conversion.
     */
    private String roomNo;
    private String headPhoto;
    private String docName;
    private String mediLevelName;
    private String hosName;
    private String patName;
    /**
     * Boxed Long, so a missing patient id stays null instead of becoming 0; unboxing it without a
     * check throws NullPointerException.
     */
    private Long patId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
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

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }
}
