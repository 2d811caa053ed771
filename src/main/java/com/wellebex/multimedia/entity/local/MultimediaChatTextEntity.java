package com.wellebex.multimedia.entity.local;

/** 文本消息 */
public class MultimediaChatTextEntity extends MultimediaChatMsgEntity<String> {
}
