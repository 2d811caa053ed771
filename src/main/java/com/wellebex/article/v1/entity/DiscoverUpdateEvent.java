package com.wellebex.article.v1.entity;

/**
 * The number of discover articles that came out since the last check.
 */
public class DiscoverUpdateEvent {
    private int unReadNum;

    public DiscoverUpdateEvent(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getUnReadNum() {
        return unReadNum;
    }
}
