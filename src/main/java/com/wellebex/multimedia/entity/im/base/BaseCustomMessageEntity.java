package com.wellebex.multimedia.entity.im.base;

import com.wellebex.multimedia.contants.MessageSourceType;

import java.io.Serializable;

/**
 * One IM message: who it concerns (class type, order, session), when it came, which side sent it.
 * Each kind of message is a subclass; the IM service carries the subclass's simple name with it.
 */
public class BaseCustomMessageEntity implements Serializable {
    private String msgId;
    private String classType;
    private Long orderId;
    private String sessionId;
    private String pushTitle;
    private long time;
    private MessageSourceType messageSourceType = MessageSourceType.LEFT;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MessageSourceType getMessageSourceType() {
        return messageSourceType;
    }

    public void setMessageSourceType(MessageSourceType messageSourceType) {
        this.messageSourceType = messageSourceType;
    }
}
