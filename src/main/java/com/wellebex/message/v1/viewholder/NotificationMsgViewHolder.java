package com.wellebex.message.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;

/**
 * A message of a contact's list: the text of its message JSON ("content"; the whole text when it
 * has none) and its time.
 */
public class NotificationMsgViewHolder extends ViewHolderBase<NotificationMsgDB> {

    private final MessageItemViews views = new MessageItemViews();

    @Override
    public View createView(LayoutInflater inflater) {
        return views.inflate(inflater);
    }

    @Override
    public void showData(int position, NotificationMsgDB itemData, View convertView) {
        if (itemData == null) {
            return;
        }
        String text = MessageItemViews.field(itemData.getMsg(), "content");
        views.show(null, null, null, itemData.getDate(), text == null ? itemData.getMsg() : text, 0);
    }
}
