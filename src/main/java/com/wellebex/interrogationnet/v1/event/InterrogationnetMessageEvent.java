/*
 * Carries one audio chat message from whoever sets it to whoever reads it; the field stays null
 * until setAudioMessage is called.
 */
package com.wellebex.interrogationnet.v1.event;

import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;

/**
 * 网络问诊专用消息提醒事件
 *
 */
public class InterrogationnetMessageEvent {
	private MultimediaChatAudioEntity audioMessage;// 语音消息
	
	public MultimediaChatAudioEntity getAudioMessage() {
		return audioMessage;
	}

	public void setAudioMessage(MultimediaChatAudioEntity audioMessage) {
		this.audioMessage = audioMessage;
	}

}
