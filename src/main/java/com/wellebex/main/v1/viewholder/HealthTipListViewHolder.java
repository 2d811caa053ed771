/*
 * Binds one health tip list row. createView inflates the row layout once and keeps its image,
 * title and description views in fields. showData then runs for each position and fills those kept
 * views from a HealthTipListRes, loading the small image by URL.
 */
package com.wellebex.main.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.healthtip.HealthTipListRes;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HealthTipListViewHolder extends ViewHolderBase<HealthTipListRes> {
	
	private ImageView healthTipImageView;
	private TextView healthTipTitleView;
	private TextView healthTipDescView;

	public HealthTipListViewHolder() {
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// The layout is inflated without a parent. The three lookups below must run before
		// showData, because showData writes through the fields they set.
		View digestContentView = layoutInflater.inflate(R.layout.wellebex_item_main_healthtip_v1, null);
        healthTipImageView = (ImageView) digestContentView.findViewById(R.id.healthTipImageView);
        healthTipTitleView = (TextView) digestContentView.findViewById(R.id.healthTipTitleView);
        healthTipDescView = (TextView) digestContentView.findViewById(R.id.healthTipDescView);
		return digestContentView;
	}

	@Override
	public void showData(int position, HealthTipListRes itemData, View ownView) {
		// A null item leaves all three views unchanged, so they keep whatever content they showed
		// before.
		if (itemData != null) {
            ImageLoader.getInstance().displayImage(itemData.getSmallImageUrl(), healthTipImageView);
            healthTipTitleView.setText(itemData.getTipTitle());
            healthTipDescView.setText(itemData.getBrief());
		}
	}

}
