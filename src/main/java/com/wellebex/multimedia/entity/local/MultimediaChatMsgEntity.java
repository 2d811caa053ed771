package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * A plain chat message (text, picture, audio, emoji) with its content.
 */
public class MultimediaChatMsgEntity<T> extends BaseCustomMessageEntity {
    private T content;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
