/*
 * A custom message that adds one notification string to the base message fields; it stays null
 * when the service sends none.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 普通消息通知 */
public class CommonNoticeMessageEntity extends BaseCustomMessageEntity {
    private String notification;

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
