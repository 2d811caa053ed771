/*
 * Immutable event holding a doctor's follower count, fixed when it is constructed.
 */
package com.wellebex.doctor.v1.event;

/**
 * 医生的关注人数
 */
public class AttentionDocNumEvent {
    private final int focusedNum;

    public AttentionDocNumEvent(int focusedNum) {
        this.focusedNum = focusedNum;
    }

    public int getFocusedNum() {
        return focusedNum;
    }
}
