package com.wellebex.multimedia.entity.local;

/** 图片消息; content is the picture's URL */
public class MultimediaChatPicEntity extends MultimediaChatMsgEntity<String> {
}
