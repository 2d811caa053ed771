package com.wellebex.multimedia.controller;

import android.widget.LinearLayout;

import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;

/**
 * A video call: connect with the vendor key, join a room, show the two pictures, leave.
 */
public interface IMultimediaVideoController {
    void createVideoConnection(String key);

    /** @return 0 when the join was started, else an error code */
    int joinVideoRoom(String channel);

    void addLocalVideo(LinearLayout layout);

    void addRemoteVideo(LinearLayout layout, int uid);

    void switchCamera();

    void leaveVideo();

    void setVideoResolutionType(MultimediaVideoResolutionType resolutionType);
}
