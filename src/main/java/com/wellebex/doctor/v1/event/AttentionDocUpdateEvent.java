/*
 * Immutable event holding one follow-state code, set once at construction.
 */
package com.wellebex.doctor.v1.event;

/**
 * 关注状态变化：1 关注，2 取消关注
 */
public class AttentionDocUpdateEvent {
    private final int type;

    public AttentionDocUpdateEvent(int type) {
        this.type = type;
    }

}
