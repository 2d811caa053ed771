/*
 * A custom message marking the end of a video call. Its primitive duration stays 0 when the JSON
 * carries none.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 视频通话结束; duration in seconds */
public class VideoFinishEntity extends BaseCustomMessageEntity {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
