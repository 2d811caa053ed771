/*
 * Receives the recent contacts as one list, through a single onGetRecentContact call.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.RecentContactEntity;

import java.util.List;

public interface MultimediaIMRecentContactCallBack {
    void onGetRecentContact(List<RecentContactEntity> recentContactList);
}
