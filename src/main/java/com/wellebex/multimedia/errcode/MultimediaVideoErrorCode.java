package com.wellebex.multimedia.errcode;

/**
 * Error codes a video engine reports through MultimediaVideoCallback.onError, and the local
 * checks made before a room is joined.
 */
public enum MultimediaVideoErrorCode {
    ERR_EMPTY_VENDOR_KEY(-1),
    ERR_EMPTY_CHANNEL_NAME(-2),
    ERR_NETWORK_LOST(-3),
    ERR_INVALID_VENDOR_KEY(101),
    ERR_INVALID_CHANNEL_NAME(102),
    ERR_LOAD_MEDIA_ENGINE(1001),
    ERR_LOOKUP_CHANNEL_REJECTED(105),
    ERR_OPEN_CHANNEL_REJECTED(107),
    ERR_START_CAMERA(1003);

    private final int code;

    MultimediaVideoErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
