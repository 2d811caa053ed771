package com.wellebex.multimedia.entity.local;

/** 语音消息; content is the recording's URL, read tells whether it was played. */
public class MultimediaChatAudioEntity extends MultimediaChatMsgEntity<String> {
    private boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
