package com.wellebex.multimedia.callback;

/**
 * Events of a video room. They may arrive off the main thread.
 */
public interface MultimediaVideoCallback {
    void onError(int errorCode);

    void onConnectionInterrupted();

    void onConnectionLost();

    void onJoinVideo(String channel, int uid, int elapsed);

    void onLeaveVideo();

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserOffline(int uid, int reason);
}
