package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;

import java.util.List;

/**
 * An observer of incoming IM messages, registered with MultimediaIMManager. Calls arrive on the
 * main thread.
 */
public interface MultimediaIMMessageCallBack {
    String getObserverName();

    void onGetTextMessage(MultimediaChatTextEntity message);

    void onGetImageMessage(MultimediaChatPicEntity message);

    void onGetAudioMessage(MultimediaChatAudioEntity message);

    void onGetEmojiMessage(MultimediaChatEmojiEntity message);

    void onGetCustomMessage(BaseCustomMessageEntity message);

    void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> list, boolean hasMore, long time);

    /** The IM session ended (signed out or kicked out). */
    void logoutIMServer();
}
