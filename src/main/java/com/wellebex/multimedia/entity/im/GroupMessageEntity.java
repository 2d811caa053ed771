/*
 * A custom message that adds only a title string to the session, order and sender fields of the
 * base message.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 群消息 */
public class GroupMessageEntity extends BaseCustomMessageEntity {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
