package com.wellebex.multimedia.entity.local;

/** 表情消息; content is the emoji's code */
public class MultimediaChatEmojiEntity extends MultimediaChatMsgEntity<String> {
}
