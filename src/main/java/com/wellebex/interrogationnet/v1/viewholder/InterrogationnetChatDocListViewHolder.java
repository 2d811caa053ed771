/*
 * Binds one triage doctor entry into a list row. createView inflates the row layout once and
 * caches its avatar and text views in fields. showData then fills those cached views for each
 * item, so createView must run on a holder before its showData. The avatar loads through
 * ImageLoader, with the same default drawable for all three image option slots. The price gets a
 * red currency prefix, and the "good at" line is hidden when that field is empty.
 */
package com.wellebex.interrogationnet.v1.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InterrogationnetChatDocListViewHolder extends ViewHolderBase<TriageDoctorEntity> {
    /**
     * Only used for the "good at" prefix string; the currency unit is read through convertView's
     * context instead.
     */
    private Context mContext;

    // view组件
    private TextView docNameTv;
    private TextView priceTv;
    private TextView docTitleTv;
    private TextView docHosTv;
    private TextView docGooaAtTv;

    private RoundedImageView docPicLl;

    public InterrogationnetChatDocListViewHolder(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_multimedia_chat_message_list_doc_v1, null);
        docPicLl = (RoundedImageView) view.findViewById(R.id.docPicLl);
        docNameTv = (TextView) view.findViewById(R.id.docNameTv);
        priceTv = (TextView) view.findViewById(R.id.priceTv);

        docTitleTv = (TextView) view.findViewById(R.id.docTitleTv);
        docHosTv = (TextView) view.findViewById(R.id.docHosTv);
        docGooaAtTv = (TextView) view.findViewById(R.id.docGooaAtTv);

        return view;
    }

    @Override
    public void showData(final int position, final TriageDoctorEntity itemData, final View convertView) {

        // 头像
        ImageLoader.getInstance().displayImage(
                itemData.getHeadPhoto(),
                docPicLl,
                Handler_Image.getImageOptions(
                        R.drawable.wellebex_multimedia_doc_default,
                        R.drawable.wellebex_multimedia_doc_default,
                        R.drawable.wellebex_multimedia_doc_default));
        // 医生姓名
        docNameTv.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());

        // The currency unit is placed in front of the price, and only that prefix is coloured red
        // further down.
        String moneyFlag = convertView.getContext().getString(R.string.wellebex_interrogationnet_money_unit);
        String price;
        // If the server price already contains 元, only the text before the first 元 is kept, so
        // "30元" becomes "30" and the unit is not shown twice.
        if (itemData.getPrice().indexOf("元") >= 0) {
            price = itemData.getPrice().split("元")[0];
        } else {
            price = itemData.getPrice();
        }

        SpannableString spanString = new SpannableString(moneyFlag + price);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The span runs from index 0 to the unit's length, so the red colour covers only the
        // currency prefix and never the digits that follow it.
        spanString.setSpan(span, 0, moneyFlag.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 价格
        priceTv.setText(spanString);

        // 职称
        docTitleTv.setText(Handler_String.isEmpty(itemData.getMediLevelName()) ? "" : itemData.getMediLevelName());
        docHosTv.setText(Handler_String.isEmpty(itemData.getHosName()) ? "" : itemData.getHosName());

        // Visibility is set in both branches because this holder's views are reused for other
        // rows, and a hidden line must come back when the next item has a value.
        if (Handler_String.isEmpty(itemData.getGoodAt())) {
            docGooaAtTv.setVisibility(View.GONE);
        } else {
            docGooaAtTv.setText(mContext.getString(R.string.wellebex_interrogationnet_goodat_hint) + itemData.getGoodAt());
            docGooaAtTv.setVisibility(View.VISIBLE);
        }

    }

}
