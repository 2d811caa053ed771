package com.wellebex.bridge.event;

/**
 * The other side's answer to a change of video resolution.
 */
public class VideoResponseResolutionEvent {
    private boolean result;
    private int resolutionTypeCode;

    public boolean isResult() {
        return result;
    }

    public int getResolutionTypeCode() {
        return resolutionTypeCode;
    }
}
