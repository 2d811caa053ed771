/*
 * Binds one phone entry into a row inflated from wellebex_dialog_phone_list. createView looks up
 * the type, number and remark TextViews once and keeps them in fields, so showData, called after
 * it for each position, only sets text.
 */
package com.wellebex.bridge.wigdet.viewholder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;

/**
 * <功能描述>拨打电话列表HOLDER
 */
public class CallPhoneListViewHolder extends ViewHolderBase<CallPhoneMsgRes> {
    /**
     * <代码功能描述>电话类型
     */
    private TextView phoneTypeTv = null;
    /**
     * <代码功能描述>电话号码
     */
    private TextView phoneNumTv = null;
    /**
     * <代码功能描述>电话备注
     */
    private TextView phoneRemarkTv = null;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_dialog_phone_list, null);
        phoneTypeTv = (TextView) convertView.findViewById(R.id.menuPhoneType);
        phoneNumTv = (TextView) convertView.findViewById(R.id.menuPhoneNum);
        phoneRemarkTv = (TextView) convertView.findViewById(R.id.menuPhoneRemark);
        return convertView;
    }

    @Override
    public void showData(int position, CallPhoneMsgRes itemData, View convertView) {
        // A null item leaves the row's texts as they were.
        if (itemData != null) {
            phoneTypeTv.setText(itemData.getCateTxt());
            phoneNumTv.setText(itemData.getCateValue());
            try {
                // Line feeds become <br/> and carriage returns are removed, so "a\r\nb" shows on
                // two lines. A null remark throws here, and the catch then sets the plain remark
                // instead.
                String remarkHtml = itemData.getMeno().replaceAll("\\n", "<br/>").replaceAll("\\r", "");
                phoneRemarkTv.setText(Html.fromHtml(remarkHtml));
            } catch (Exception e) {
                phoneRemarkTv.setText(itemData.getMeno());
            }
        }
    }
}
