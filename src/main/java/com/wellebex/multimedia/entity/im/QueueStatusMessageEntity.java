package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 排队状态: rangeCount people ahead; below zero the treatment begins */
public class QueueStatusMessageEntity extends BaseCustomMessageEntity {
    private int rangeCount;

    public int getRangeCount() {
        return rangeCount;
    }

    public void setRangeCount(int rangeCount) {
        this.rangeCount = rangeCount;
    }
}
