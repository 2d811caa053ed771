package com.wellebex.message.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.message.v1.util.NotificationTimeUtil;

/**
 * The views of one message row (wellebex_item_message_v1), which every message list shows: a
 * picture, a name with a time, a summary with an unread count.
 */
class MessageItemViews {

    ImageView photo;
    TextView name;
    TextView date;
    TextView summary;
    TextView unread;

    View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.wellebex_item_message_v1, null);
        photo = (ImageView) view.findViewById(R.id.messageItemIv);
        name = (TextView) view.findViewById(R.id.messageItemTvName);
        date = (TextView) view.findViewById(R.id.messageItemTvDate);
        summary = (TextView) view.findViewById(R.id.messageItemTvSummary);
        unread = (TextView) view.findViewById(R.id.messageItemTvUnread);
        return view;
    }

    /** dateMillis is epoch milliseconds as text; photoUrl null hides the picture. */
    void show(String photoUrl, DisplayImageOptions options, String nameText, String dateMillis,
            String summaryText, int unreadNum) {
        if (options == null) {
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(photoUrl, photo, options);
        }
        name.setText(nameText == null ? "" : nameText);
        date.setText(NotificationTimeUtil.getFormattedDate(dateMillis));
        summary.setText(summaryText == null ? "" : summaryText);
        unread.setText(String.valueOf(unreadNum));
        unread.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
    }

    /** A field of a JSON text, or null. */
    static String field(String json, String key) {
        try {
            return new BaseJSONObject(json).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }
}
