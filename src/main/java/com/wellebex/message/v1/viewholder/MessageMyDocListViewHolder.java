/*
 * Fills a shared message row for a followed doctor: photo and name, with the level name and
 * department as the summary. The date is null and the unread count is zero, so no badge shows.
 */
package com.wellebex.message.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.message.MessageMyDocRes;

/**
 * A followed doctor: photo, name, title and department.
 */
public class MessageMyDocListViewHolder extends ViewHolderBase<MessageMyDocRes> {

    private final DisplayImageOptions options;
    private final MessageItemViews views = new MessageItemViews();

    public MessageMyDocListViewHolder(DisplayImageOptions options) {
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return views.inflate(inflater);
    }

    @Override
    public void showData(int position, MessageMyDocRes itemData, View convertView) {
        if (itemData == null) {
            return;
        }
        // A level of "Chief" and a department of "Cardiology" give "Chief Cardiology". A missing
        // level drops the space, and a missing department leaves "Chief " with its trailing space.
        String title = itemData.getMediLevelName() == null ? "" : itemData.getMediLevelName() + " ";
        views.show(itemData.getDocHeadPhoto(), options, itemData.getDocName(), null,
                title + (itemData.getSectName() == null ? "" : itemData.getSectName()), 0);
    }
}
