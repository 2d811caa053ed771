package com.wellebex.multimedia.contants;

/**
 * Video resolutions the other side may ask for, with the code sent over IM.
 */
public enum MultimediaVideoResolutionType {
    HD(1), SD(2), SSD(3);

    private final int code;

    MultimediaVideoResolutionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
