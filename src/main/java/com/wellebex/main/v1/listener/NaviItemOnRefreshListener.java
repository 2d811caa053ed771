package com.wellebex.main.v1.listener;

/**
 * Pull-to-refresh hand-over between the home page and its navigation fragment.
 */
public interface NaviItemOnRefreshListener {
    void onRefreshStart();

    void onRefreshEnd();
}
