/*
 * Renders one consultation service row for a doctor, choosing its enabled state, status text,
 * colours, icon and price from two status fields. When the service status is "INVALID", the row is
 * disabled, greyed and shows a not-opened label. When the service is valid but the doctor status
 * is "STOPPED", the row is disabled with a stop-treatment hint and normal colours. Otherwise the
 * row is enabled and shows a right arrow. The listCount fixed at construction is compared with the
 * position so the last row draws no divider.
 */
package com.wellebex.interrogationnet.v1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.interrogationnet.DocConsBizRes;

public class InterrogationnetConsBizViewHolder extends ViewHolderBase<DocConsBizRes> {

    private TextView consBizName;
    private TextView consBizDesc;
    private TextView consBizState;
    private ImageView consBizImage;
    private TextView consBizPrice;
    private View consBizDividerLine;

    /**
     * Must equal the number of rows the adapter shows, because it decides which row is last. If
     * the list size changes, a holder built with the old count puts the transparent divider on the
     * wrong row.
     */
    private final int listCount;

    public InterrogationnetConsBizViewHolder(int listCount) {
        this.listCount = listCount;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_interrogationnet_doctor_cons_biz_v1, null);

        consBizImage = (ImageView) view.findViewById(R.id.consBizImage);
        consBizName = (TextView) view.findViewById(R.id.consBizName);
        consBizPrice = (TextView) view.findViewById(R.id.consBizPrice);
        consBizDesc = (TextView) view.findViewById(R.id.consBizDesc);
        consBizState = (TextView) view.findViewById(R.id.consBizState);
        consBizDividerLine = view.findViewById(R.id.consBizDividerLine);

        return view;
    }

    @Override
    public void showData(int position, DocConsBizRes itemData, View convertView) {
        if (itemData != null) {
            consBizName.setText(itemData.getConsTypeName());
            consBizDesc.setText(itemData.getConsTypeDesc());
            // This is an exact, case-sensitive match, so a null or unknown status is treated as
            // opened.
            boolean isDcbStatusInvalid = "INVALID".equals(itemData.getDcbStatus());
            int imgResID = getImageResId(itemData.getConsType(), isDcbStatusInvalid);
            // getImageResId returns 0 for a null or unrecognised type, and in that case a
            // placeholder drawable is shown instead.
            consBizImage.setImageResource((imgResID == 0 ? R.drawable.wellebex_app_small_image_null : imgResID));
            if (isDcbStatusInvalid) {
                // setEnabled is called in every branch because the row view is recycled, and a
                // disabled state would otherwise carry over to the next item.
                convertView.setEnabled(false);
                consBizState.setText("尚未开通");
                consBizState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The greyed colour is applied to name and description here. The valid branch sets
                // its own colours again below, so a recycled row does not stay grey.
                int textColor = convertView.getResources().getColor(R.color.wellebex_app_color_30_black);
                consBizName.setTextColor(textColor);
                consBizDesc.setTextColor(textColor);
                consBizPrice.setText(null);
            } else { //开通
                // The doctor-level status is only consulted once the service itself is valid.
                boolean isStopTreat = "STOPPED".equals(itemData.getDocDcbStatus());
                if (isStopTreat) {
                    convertView.setEnabled(false);
                    consBizState.setText(
                            convertView.getResources().getString(R.string.wellebex_interrogationnet_stop_treat_hint));
                    consBizState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                } else {
                    convertView.setEnabled(true);
                    consBizState.setText(null);
                    // The arrow is set as the right-hand compound drawable. The other two branches
                    // clear it with zeros, so only enabled rows show it.
                    consBizState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_onlinetreat_arrow_right, 0);
                }
                consBizName.setTextColor(convertView.getResources().getColor(R.color.wellebex_app_color_87_black));
                consBizDesc.setTextColor(convertView.getResources().getColor(R.color.wellebex_app_color_54_black));

                double price = itemData.getConsPrice();
                // A negative price means no price is shown. Otherwise the unit is followed by the
                // double as Java prints it, for example 20 gives the unit then "20.0", and 0 is
                // still shown.
                if (price < 0) {
                    consBizPrice.setText(null);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(convertView.getContext().getResources().getString(R.string.wellebex_interrogationnet_money_unit)).append(price);
                    consBizPrice.setText(sb);
                }

            }

            // Example with listCount 3: positions 0 and 1 get the divider colour, and position 2
            // gets transparent.
            consBizDividerLine.setBackgroundResource(position == listCount - 1 ? android.R.color.transparent : R.color.wellebex_app_color_divide_deeper);
        }
    }

    /**
     * Maps a service type, with its disabled flag, to a drawable using exact string matches for
     * PHOTO_TEXT, TELEPHONE and VIDEO. Any other value, including null, returns 0 for the caller
     * to replace.
     */
    private int getImageResId(String consType, boolean isDisable) {
        int imgResID = 0;
        if (consType != null) {
            if (consType.equals("PHOTO_TEXT")) {
                imgResID = (isDisable ? R.drawable.wellebex_onlinetreat_cons_text_dis : R.drawable.wellebex_onlinetreat_cons_text);
            } else if (consType.equals("TELEPHONE")) {
                imgResID = (isDisable ? R.drawable.wellebex_onlinetreat_cons_telephone_dis : R.drawable.wellebex_onlinetreat_cons_telephone);
            } else if (consType.equals("VIDEO")) {
                imgResID = (isDisable ? R.drawable.wellebex_onlinetreat_cons_video_dis : R.drawable.wellebex_onlinetreat_cons_video);
            }
        }
        return imgResID;
    }
}
