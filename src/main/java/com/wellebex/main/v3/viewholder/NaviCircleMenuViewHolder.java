/*
 * Draws one slot of the circular navigation menu from a NaviItemDB. createView inflates the slot
 * and keeps its logo and title views in fields. showData then fills those views for each position,
 * or hides them when the slot is empty.
 */
package com.wellebex.main.v3.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NaviCircleMenuViewHolder extends ViewHolderBase<NaviItemDB> {
	
	private ImageView naviLogoView;
	private TextView naviTitleView;

	public NaviCircleMenuViewHolder() {
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View naviContentView = layoutInflater.inflate(R.layout.wellebex_item_main_navi_circle_v1, null);
        naviLogoView = (ImageView) naviContentView.findViewById(R.id.mainNaviLogo);
        naviTitleView = (TextView) naviContentView.findViewById(R.id.mainNaviTitle);
		return naviContentView;
	}

	@Override
	public void showData(int position, NaviItemDB itemData, View ownView) {
		if (itemData != null) {
			naviLogoView.setVisibility(View.VISIBLE);
			naviTitleView.setVisibility(View.VISIBLE);
			// A zero resource id means the entry has no local drawable, so the logo is loaded from
			// its image URL. The built "more" entry uses a drawable instead.
			if(itemData.getImgResId() == 0){
				ImageLoader.getInstance().displayImage(itemData.getImg(), naviLogoView);
			} else {
				naviLogoView.setImageResource(itemData.getImgResId());
			}
        	naviTitleView.setText(itemData.getTitle());
		} else {
			// The fragment fills unused slots with null, and those slots hide both views. When a
			// slot gets an item again, the branch above makes the views visible.
			naviLogoView.setVisibility(View.GONE);
			naviTitleView.setVisibility(View.GONE);
		}
	}

}
