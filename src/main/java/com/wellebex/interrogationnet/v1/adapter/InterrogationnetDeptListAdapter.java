/*
 * Supplies rows for a list of HosOffListRes entries, showing each entry's section name and marking
 * at most one chosen row. The caller's list is kept by reference. setPosition only records the
 * index, so changes show up the next time getView runs, for example after notifyDataSetChanged.
 */
package com.wellebex.interrogationnet.v1.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;

import java.util.List;

/**
 * 医院科室列表adapter
 *
 */
public class InterrogationnetDeptListAdapter extends BaseAdapter {

	private List<HosOffListRes> mDatas;

	/**
	 * -1 matches no row index, so no row is highlighted until setPosition is called.
	 */
	private int selectedPosition = -1;// 选中的位置

	public InterrogationnetDeptListAdapter(List<HosOffListRes> mListDatas) {
		this.mDatas = mListDatas;
	}

	public void setPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public HosOffListRes getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A new row is inflated once, and its child views are cached in a HolderView stored as its
		// tag, so a recycled row skips the findViewById lookups.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_adapter_interrogationnet_dislist_v1, null);
			holder.onlineDissNameTxt = (TextView) convertView.findViewById(R.id.onlineDissNameTxt);
			holder.onlineChooseDisImg = (ImageView) convertView.findViewById(R.id.onlineChooseDisImg);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		HosOffListRes hosOffListRes = mDatas.get(position);
		if (null != hosOffListRes) {
			// Both branches set a size because recycled views keep old settings. A view shown for
			// row 0 at size 16 and then reused for row 5 would otherwise stay at 16.
			if (position == 0) {
				holder.onlineDissNameTxt.setTextSize(16);
			} else {
				holder.onlineDissNameTxt.setTextSize(14);
			}
			holder.onlineDissNameTxt.setText(hosOffListRes.getSectName());

			// For the same recycling reason, colour and tick visibility are set in both branches,
			// so a reused row that was chosen loses its highlight.
			if (selectedPosition == position) {
				holder.onlineDissNameTxt.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_primary));
				holder.onlineChooseDisImg.setVisibility(View.VISIBLE);
			} else {
				holder.onlineDissNameTxt.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_87_black));
				holder.onlineChooseDisImg.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class HolderView {
		TextView onlineDissNameTxt;
		ImageView onlineChooseDisImg;
	}
}
