/*
 * Row for one fee item in a paid-bill detail list. createView inflates the row and keeps its three
 * text views, and showData then fills them for each item. createView must therefore run on an
 * instance before showData, or the text view fields are still null.
 */
package com.wellebex.selfpay.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHisDetailItemRes;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;

/**
 * 缴费记录详情的费用项
 */
public class SelfPayHistroyDetailViewHolder extends ViewHolderBase<SelfpayHisDetailItemRes> {
    private Context mContext;
    private TextView itemTvName;
    private TextView itemTvCount;
    private TextView itemTvCost;

    public SelfPayHistroyDetailViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, so the layout parameters on the row's root element in XML
        // are not applied here.
        View view = layoutInflater.inflate(R.layout.wellebex_item_selfpay_histroy_detail_v1, null);
        itemTvName = (TextView) view.findViewById(R.id.itemTvName);
        itemTvCount = (TextView) view.findViewById(R.id.itemTvCount);
        itemTvCost = (TextView) view.findViewById(R.id.itemTvCost);
        return view;
    }

    @Override
    public void showData(int position, SelfpayHisDetailItemRes itemData, View convertView) {
        // A null item changes nothing, so the row keeps whatever texts it showed before.
        if (itemData != null) {
            itemTvName.setText(itemData.getItemName());
            // A blank count shows nothing; otherwise the count gets an X in front, so 3 becomes
            // X3.
            itemTvCount.setText(Handler_String.isBlank(itemData.getItemNum()) ? "" : "X" + itemData.getItemNum());
            String cost = SelfpayUtils.getNumberFormat(2, itemData.getItemPrice());
            // getNumberFormat returns empty for a null price, and then the money label is left out
            // as well. Otherwise the label is put in front of a two-decimal amount, so 12.5 shows
            // as the label followed by 12.50.
            itemTvCost.setText(cost.isEmpty() ? "" : mContext.getString(R.string.wellebex_selfpay_detail_money_label) + cost);
        }
    }
}
