/*
 * Backs a pinned-header sectioned list: each SelfpayPendingDetailEntity is one section with a name
 * header, and its child items become rows showing name, spec, unit price, cost, count and self-pay
 * percentage. updateDatas copies new data into the adapter's own list and refreshes. The
 * SectionedBaseAdapter base then calls getSectionCount, getCountForSection and the two view
 * methods. Those go through getSection and getItem, which return null rather than throw on bad
 * indexes or missing data. Views are recycled through holder objects stored as view tags.
 */
package com.wellebex.selfpay.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailChildItemRes;
import com.wellebex.selfpay.v1.entity.SelfpayPendingDetailEntity;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelfpayPendingDetailAdapter extends SectionedBaseAdapter{

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Set up in the constructor and only cleared and refilled afterwards, so it is never null.
	 */
	private List<SelfpayPendingDetailEntity>pendingDetailEntity;

	public SelfpayPendingDetailAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.pendingDetailEntity = new ArrayList<SelfpayPendingDetailEntity>();
	}
	
	/**
	 * A null argument is ignored and the current rows stay, while an empty list clears every
	 * section.
	 */
	public void updateDatas(List<SelfpayPendingDetailEntity>pendingDetailEntity) {
		if (pendingDetailEntity != null) {
			this.pendingDetailEntity.clear();
			this.pendingDetailEntity.addAll(pendingDetailEntity);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Any lookup failure, such as an out-of-range index, is caught and yields null.
	 */
	public SelfpayPendingDetailEntity getSection(int section) {
		SelfpayPendingDetailEntity selfpayPendingDetailEntity = null;
		try {
			if (pendingDetailEntity == null) {
				selfpayPendingDetailEntity = null;
			}else {
				selfpayPendingDetailEntity = pendingDetailEntity.get(section);
			}
		} catch (Exception e) {
		}
		return selfpayPendingDetailEntity;
	}

	/**
	 * Returns null when the section, its item list or the position is missing, since every
	 * exception is swallowed.
	 */
	@Override
	public SelfpayPendingDetailChildItemRes getItem(int section, int position) {
		SelfpayPendingDetailChildItemRes mSelfpayPendingDetailChildItemRes = null;
		try {
			if (pendingDetailEntity == null) {
				mSelfpayPendingDetailChildItemRes = null;
			}else if (pendingDetailEntity.get(section) == null) {
				mSelfpayPendingDetailChildItemRes = null;
			}else if (pendingDetailEntity.get(section).getItems() == null) {
				mSelfpayPendingDetailChildItemRes = null;
			}else {
				mSelfpayPendingDetailChildItemRes = pendingDetailEntity.get(section).getItems().get(position);
			}
		} catch (Exception e) {
			
		}
		return mSelfpayPendingDetailChildItemRes;
	}

	@Override
	public long getItemId(int section, int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return pendingDetailEntity == null?0:pendingDetailEntity.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A null section or a null item list counts as zero rows.
		return pendingDetailEntity == null?0:
			   pendingDetailEntity.get(section) == null?0:
			   pendingDetailEntity.get(section).getItems() == null?0:
			   pendingDetailEntity.get(section).getItems().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			// The row layout is inflated without a parent view.
			convertView = mInflater.inflate(R.layout.wellebex_item_selfpay_pending_detail_v1, null);
			holder.itemTvName = (TextView) convertView.findViewById(R.id.itemTvName);
			holder.itemTvUnitPrice = (TextView) convertView.findViewById(R.id.itemTvUnitPrice);
			holder.itemTvSpec = (TextView) convertView.findViewById(R.id.itemTvSpec);
			holder.itemTvCost = (TextView) convertView.findViewById(R.id.itemTvCost);
			holder.itemTvCount = (TextView) convertView.findViewById(R.id.itemTvCount);
			holder.itemTvSelf = (TextView) convertView.findViewById(R.id.itemTvSelf);

			// Storing the holder lets a recycled convertView skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		SelfpayPendingDetailChildItemRes itemData = getItem(section, position);
		if (itemData != null) {
			holder.itemTvName.setText(itemData.getItemName());
			holder.itemTvSpec.setText(itemData.getItemSpec());
			// Visibility is based on the text just set, so a blank spec hides its row line.
			holder.itemTvSpec.setVisibility(Handler_String.isBlank(holder.itemTvSpec.getText().toString()) ? View.GONE : View.VISIBLE);
			try {
				if (itemData.getItemUintPrice() == null) {
					throw new NullPointerException();
				}
				holder.itemTvUnitPrice.setText(new StringBuffer(context.getString(R.string.wellebex_selfpay_detail_unitprice_label)).append(context.getString(R.string.wellebex_selfpay_detail_money_label)).append(itemData.getItemUintPrice()).toString());
			} catch (Exception e) {
				holder.itemTvUnitPrice.setText("");
			}
			holder.itemTvUnitPrice.setVisibility(Handler_String.isBlank(holder.itemTvUnitPrice.getText().toString()) ? View.GONE : View.VISIBLE);
			Double totalFee = itemData.getItemPrice();
			try {
				// Cost is the money label plus the total fee kept to two decimals, and any
				// exception leaves the text empty.
				holder.itemTvCost.setText(new StringBuffer(context.getString(R.string.wellebex_selfpay_detail_money_label)).append(Handler_String.keepDecimal(totalFee,2)).toString());
			} catch (Exception e) {
				holder.itemTvCost.setText("");
			}
			if (!Handler_String.isBlank(itemData.getItemNum())) {
				// A count of "3" shows as "X3".
				holder.itemTvCount.setText("X"+itemData.getItemNum());
			}else {
				holder.itemTvCount.setText("");
			}
			
			// The percentage is shown only for a non-negative self cost and a positive total,
			// which keeps the division below from dividing by zero or null.
			if (itemData.getItemSelfCost() != null && itemData.getItemSelfCost() >= 0 && totalFee != null && totalFee > 0) {
				try {
					// With a self cost of 25 and a total of 200, 25 * 100 / 200 = 12.5 is passed
					// to SelfpayUtils.getNumberFormat with a first argument of 0.
					String selfPercentStr = SelfpayUtils.getNumberFormat(0, itemData.getItemSelfCost() * 100 / totalFee);
					holder.itemTvSelf.setText(new StringBuffer(context.getString(R.string.wellebex_selfpay_detail_self_label)).append(selfPercentStr).append(context.getString(R.string.wellebex_selfpay_detail_percent_label)).toString());
				} catch (Exception e) {
					holder.itemTvSelf.setText("");
				}
			}else {
				holder.itemTvSelf.setText("");
			}
			
		}
		
		// When getItem returns null, the view comes back without being rebound.
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		SectionViewHolder sectionViewHolder = null;
		if (convertView == null) {
			sectionViewHolder = new SectionViewHolder();
			convertView = mInflater.inflate(R.layout.wellebex_item_selfpay_pending_detail_title_v1, null);
			sectionViewHolder.sectionTitle = (TextView)convertView.findViewById(R.id.itemTvTitle);
			convertView.setTag(sectionViewHolder);
		}else {
			sectionViewHolder = (SectionViewHolder)convertView.getTag();
		}
		
		SelfpayPendingDetailEntity sectionItem = getSection(section);
		if (sectionItem != null) {
			// A blank section name hides the header title.
			sectionViewHolder.sectionTitle.setVisibility(Handler_String.isBlank(sectionItem.getSectionName()) ? View.GONE : View.VISIBLE);
			sectionViewHolder.sectionTitle.setText(sectionItem.getSectionName());
		}
		
		return convertView;
	}
	
	/**
	 * Caches the header's title view on a recycled header.
	 */
	private class SectionViewHolder{
		TextView sectionTitle;
	}
	/**
	 * Caches the six row text views so getItemView binds without new lookups.
	 */
	private class ItemViewHolder{
		private TextView itemTvName;
		private TextView itemTvUnitPrice;
		private TextView itemTvCost;
		private TextView itemTvSpec;
		private TextView itemTvCount;;
		private TextView itemTvSelf;
		
	}
}
