/*
 * Fills a message-tab row in one of three ways chosen by messageType. Type 2 takes the doctor name
 * from the content JSON and counts unread messages for the row's order in the database. Type 3
 * uses a fixed string as the title and the consultation unread count. Any other type uses the
 * contact's own name, content and stored unread count. The parent activity is held only to resolve
 * that fixed string.
 */
package com.wellebex.message.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.entity.db.MessageContactDB;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.core.adapter.ViewHolderBase;

/**
 * A row of the message tab: a message contact (type 1), a doctor conversation (type 2) or the
 * consultation entry (type 3).
 */
public class NotificationContactViewHolder extends ViewHolderBase<MessageContactDB> {

    private final WellebexBaseActivity mParent;
    private final DisplayImageOptions options;
    private final MessageItemViews views = new MessageItemViews();

    public NotificationContactViewHolder(WellebexBaseActivity parent, DisplayImageOptions options) {
        this.mParent = parent;
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return views.inflate(inflater);
    }

    @Override
    public void showData(int position, MessageContactDB itemData, View convertView) {
        if (itemData == null) {
            return;
        }
        // The unread counts for types 2 and 3 are queried from MessageDataBaseUtil on each bind
        // rather than read from the row, so they match the database at display time.
        if (itemData.getMessageType() == 2) {
            views.show(itemData.getLogo(), options,
                    MessageItemViews.field(itemData.getContent(), "docname"), itemData.getDate(),
                    itemData.getSummary(), MessageDataBaseUtil.countUnReadNumByOrderId(itemData.getOrderId()));
        } else if (itemData.getMessageType() == 3) {
            // The photo URL is null here, but the picture stays visible whenever options is
            // non-null, because only a null options hides it.
            views.show(null, options, mParent.getString(R.string.wellebex_message_type_consulation),
                    itemData.getDate(), itemData.getSummary(), MessageDataBaseUtil.countConsUnReadNum());
        } else {
            // Every type other than 2 and 3 lands here, type 1 included. The row's content is
            // shown as the summary.
            views.show(itemData.getLogo(), options, itemData.getName(), itemData.getDate(),
                    itemData.getContent(), itemData.getUnReadNum());
        }
    }
}
