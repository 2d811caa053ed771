/*
 * A custom message answering a resolution change: result says yes or no, and resolutionType names
 * the resolution meant.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 对方同意或拒绝调整分辨率 */
public class VideoResponseResolutionEntity extends BaseCustomMessageEntity {
    private boolean result;
    /**
     * Its getCode() is what the video controller's setVideoResolutionType passes to the engine as
     * the video profile, so this value can be applied after a yes.
     */
    private MultimediaVideoResolutionType resolutionType;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public MultimediaVideoResolutionType getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(MultimediaVideoResolutionType resolutionType) {
        this.resolutionType = resolutionType;
    }
}
