/*
 * A custom message refusing a video call, naming the room in roomNo.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 拒绝视频通话 (event 5005) */
public class VideoRefuseMessageEntity extends BaseCustomMessageEntity {
    /**
     * A primitive int, so a JSON message without an event reads as 0, not as the 5005 of the class
     * comment.
     */
    private int event;
    private String roomNo;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }
}
