/*
 * Fills a shared message row from a consultation record. Doctor and patient names are read from
 * the record's content JSON, and the row shows the record's clg as the picture along with its date
 * and summary.
 */
package com.wellebex.message.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.core.adapter.ViewHolderBase;

/**
 * A consultation's newest message: the doctor, the patient, the summary and whether it is read.
 */
public class MessageDiagAndConsListViewHolder extends ViewHolderBase<MessageDiagResDB> {

    private final DisplayImageOptions options;
    private final MessageItemViews views = new MessageItemViews();

    public MessageDiagAndConsListViewHolder(Context context, DisplayImageOptions options) {
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return views.inflate(inflater);
    }

    @Override
    public void showData(int position, MessageDiagResDB itemData, View convertView) {
        if (itemData == null) {
            return;
        }
        String doctor = MessageItemViews.field(itemData.getContent(), "docname");
        String patient = MessageItemViews.field(itemData.getContent(), "pn");
        // A docname of "Dr. A" with a pn of "B" shows as "Dr. A - B"; without pn only the doctor
        // shows. An isRead of 0 becomes an unread count of 1 so the badge appears, and any other
        // value passes 0, which hides it.
        views.show(itemData.getClg(), options, patient == null ? doctor : doctor + " - " + patient,
                String.valueOf(itemData.getDate()), itemData.getSummary(), itemData.isRead() == 0 ? 1 : 0);
    }
}
