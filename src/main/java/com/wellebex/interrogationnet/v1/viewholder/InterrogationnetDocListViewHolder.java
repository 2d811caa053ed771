/*
 * Binds one doctor list entry into a row. createView caches the row's views, and showData fills
 * them for each item. The avatar is loaded with the display options given by the caller. Name and
 * title fall back to empty text, while the department and "good at" lines are hidden when empty. A
 * stop-treatment badge is shown only for the "STOPPED" status. A consultation count line is built
 * from a string resource followed by the total count.
 */
package com.wellebex.interrogationnet.v1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.interrogationnet.InterrogationnetDocListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("InflateParams")
public class InterrogationnetDocListViewHolder extends ViewHolderBase<InterrogationnetDocListRes> {
    private Context mContext;
    /**
     * Supplied by the caller and used for every avatar this holder loads, so loading, empty and
     * failure images are decided outside this class.
     */
    private DisplayImageOptions options;

    // view组件
    private TextView docTvItemName;
    private TextView docTvItemTitle;
    private TextView sectNameTv;
    private TextView docTvItemAmount;
    private TextView docTvItemGooaAt;
    private TextView stopTreatTv;
    private RoundedImageView docLlItemPic;

    public InterrogationnetDocListViewHolder(Context ctx, DisplayImageOptions options) {
        this.mContext = ctx;
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_interrogationnet_doclist_v1, null);
        docLlItemPic = (RoundedImageView) view.findViewById(R.id.docLlItemPic);
        docTvItemName = (TextView) view.findViewById(R.id.docTvItemName);
        docTvItemTitle = (TextView) view.findViewById(R.id.docTvItemTitle);
        sectNameTv = (TextView) view.findViewById(R.id.sectNameTv);
        stopTreatTv = (TextView) view.findViewById(R.id.stopTreatTv);
        docTvItemAmount = (TextView) view.findViewById(R.id.docTvItemAmount);
        docTvItemGooaAt = (TextView) view.findViewById(R.id.docTvItemGooaAt);
        return view;
    }

    @Override
    public void showData(final int position, final InterrogationnetDocListRes itemData, final View convertView) {

        // 头像
        ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options);
        // 医生姓名
        docTvItemName.setText(Handler_String.isEmpty(itemData.getDocName()) ? "" : itemData.getDocName());
        // 职称
        docTvItemTitle.setText(Handler_String.isEmpty(itemData.getMediLevelName()) ? "" : itemData.getMediLevelName());
        // Visibility is set on both branches because the row is recycled, so a department hidden
        // for one doctor reappears for the next.
        if (Handler_String.isEmpty(itemData.getSectName())) {
            sectNameTv.setVisibility(View.GONE);
        } else {
            sectNameTv.setVisibility(View.VISIBLE);
            sectNameTv.setText(itemData.getSectName());
        }
        // Only an exact "STOPPED" shows the badge; null and every other value hide it.
        if (itemData.getDcbStatus() == null) {
            stopTreatTv.setVisibility(View.GONE);
        } else {
            //是否是{STOPPED:停诊}
            if ("STOPPED".equals(itemData.getDcbStatus())) {
                stopTreatTv.setVisibility(View.VISIBLE);
            } else {
                stopTreatTv.setVisibility(View.GONE);
            }
        }
        // 接诊量
        StringBuilder sb_amount_desc = new StringBuilder(convertView.getContext()
                .getString(R.string.wellebex_interrogationnet_online_cons_num_hint))
                .append(itemData.getTotalConsCount());
        // The count is appended directly after the hint text with no separator, so any spacing
        // must come from the string resource.
        docTvItemAmount.setText(sb_amount_desc);
        // 擅长
        if (Handler_String.isEmpty(itemData.getGoodAt())) {
            docTvItemGooaAt.setVisibility(View.GONE);
        } else {
            // The prefix comes from the constructor's context, not from convertView's, so the
            // holder must be built with a context that can resolve this resource.
            docTvItemGooaAt.setText(mContext.getString(R.string.wellebex_interrogationnet_goodat_hint) + itemData.getGoodAt());
            docTvItemGooaAt.setVisibility(View.VISIBLE);
        }
    }
}
