package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * What the chat page and its host screen tell each other about IM and video events.
 */
public interface MultimediaDataInteractionCallBack {
    void onGetMessageFromIM(BaseCustomMessageEntity customMessageEntity);

    void onGetFinishVideoInvitationEventFromIM();

    void onGetFinishVideoEventFromIM(String desc);

    void onGetDataLoadingEventFromIM(boolean isLoading);

    void onGetFinishTreatmentFromIM();

    /** @return true when a panel was closed */
    boolean onGetClosePanelFromVideo();

    void onGetClosePlayAudio();
}
