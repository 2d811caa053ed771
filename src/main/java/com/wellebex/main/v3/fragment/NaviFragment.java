/*
 * Builds the circular navigation menu. initLayout reads the stored navigation items, or
 * NaviConfig's defaults when none are stored. It limits them to five slots, with a "more" entry
 * that holds the overflow, reorders them into circle positions and hands them to a
 * ListViewDataAdapter that uses NaviCircleMenuViewHolder. Item clicks open each entry through
 * NaviItemOnClickListener, and the "more" entry opens with the overflow list. A further clickable
 * layout is added to the container unless a dynamic config value is exactly "1".
 */
package com.wellebex.main.v3.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.v1.config.NaviConfig;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.main.v1.listener.NaviItemOnClickListener;
import com.wellebex.main.v1.listener.NaviItemOnRefreshListener;
import com.wellebex.main.v3.viewholder.NaviCircleMenuViewHolder;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.ui.circlemenu.CircleMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Navi功能主界面
 */
public class NaviFragment extends WellebexBaseFragment implements NaviItemOnRefreshListener {
	
	@InjectView
	private LinearLayout mainNaviContainer;
	@InjectView
	private CircleMenuLayout mainNaviCircleMenu;
	
	/**
	 * Number of circle slots. When there are more items than this, the first four keep their slots
	 * and the fifth slot becomes "more".
	 */
	private final static int MAX_ITEM_NUM = 5;
	/**
	 * Items after the fourth when the list overflows, and null otherwise. The click handler passes
	 * this list when "more" is tapped.
	 */
	private ArrayList<NaviItemDB> extraNaviItems = null;
	private ListViewDataAdapter<NaviItemDB> circleMenuListAdapter;
	
	/**
	 * Set only when the parent fragment implements the refresh listener, and null otherwise.
	 */
	private NaviItemOnRefreshListener naviItemOnRefreshListener;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_main_navi_v3;
	}

	@Override
	protected void initLayout() {
		Fragment parentFragment = getParentFragment();
		if(parentFragment != null && parentFragment instanceof NaviItemOnRefreshListener){
			this.naviItemOnRefreshListener = (NaviItemOnRefreshListener) parentFragment;
		}
		List<NaviItemDB> naviItems = NaviConfig.loadNaviInfo();
		if(Handler_Verify.isListTNull(naviItems)){
			naviItems = NaviConfig.getNaviConfig(mParent);
		}
		// When neither source has any items, nothing below runs, so there is no adapter, no click
		// handler and no extra layout.
		if(!Handler_Verify.isListTNull(naviItems)){
			// Example: seven items leave items 0 to 3 here, put items 4 to 6 in extraNaviItems and
			// add a built "more" entry as the fifth item.
			if(naviItems.size() > MAX_ITEM_NUM){
				if(this.extraNaviItems == null){
					this.extraNaviItems = new ArrayList<NaviItemDB>();
				}
				this.extraNaviItems.clear();
				// addAll copies the tail into extraNaviItems before naviItems is cut down to four,
				// so the "more" entry added later does not end up in the overflow list.
				this.extraNaviItems.addAll(naviItems.subList(MAX_ITEM_NUM - 1, naviItems.size()));
				naviItems = naviItems.subList(0, MAX_ITEM_NUM - 1);
				NaviItemDB extraNaviItem = new NaviItemDB();
				extraNaviItem.setAppCode(getString(R.string.wellebex_navi_more_code));
				extraNaviItem.setTitle(getString(R.string.wellebex_navi_more_title));
				extraNaviItem.setImgResId(R.drawable.wellebex_main_more);
				extraNaviItem.setLinkType("1");
				naviItems.add(extraNaviItem);
			} else {
				this.extraNaviItems = null;
			}

			// 按圆形菜单的位置顺序重新排列，不足的位置填null
			List<NaviItemDB> naviArrayItems = new ArrayList<NaviItemDB>();
			// Slots 0 to 4 take items 4, 3, 0, 1 and 2. A missing index throws, and that slot gets
			// null instead. Example: three items give [null, null, item0, item1, item2], and the
			// view holder hides the null slots.
			try{
				naviArrayItems.add(0, naviItems.get(4));
			} catch (Exception e){
				naviArrayItems.add(0, null);
			}
			try{
				naviArrayItems.add(1, naviItems.get(3));
			} catch (Exception e){
				naviArrayItems.add(1, null);
			}
			try{
				naviArrayItems.add(2, naviItems.get(0));
			} catch (Exception e){
				naviArrayItems.add(2, null);
			}
			try{
				naviArrayItems.add(3, naviItems.get(1));
			} catch (Exception e){
				naviArrayItems.add(3, null);
			}
			try{
				naviArrayItems.add(4, naviItems.get(2));
			} catch (Exception e){
				naviArrayItems.add(4, null);
			}
			this.circleMenuListAdapter = new ListViewDataAdapter<NaviItemDB>();
			circleMenuListAdapter.setViewHolderCreator(new ViewHolderCreator<NaviItemDB>() {
	            @Override
	            public ViewHolderBase<NaviItemDB> createViewHolder(int position) {
	            	return new NaviCircleMenuViewHolder();
	            }
	        });
			circleMenuListAdapter.refreshDataList(naviArrayItems);
			mainNaviCircleMenu.setAdapter(circleMenuListAdapter);
			mainNaviCircleMenu.setOnItemClickListener(new OnItemClickEffectiveListener() {
				
				@Override
				public void onItemClickEffective(AdapterView<?> parent, View view,
						int position, long id) {
					// Null padding slots are ignored, so tapping an empty position does nothing.
					if(circleMenuListAdapter != null && circleMenuListAdapter.getItem(position) != null){
						NaviItemDB naviItem = circleMenuListAdapter.getItem(position);
						// The "more" entry is recognised by its app code string. It opens with the
						// "more" title and the overflow list, while other entries open with their
						// own title.
						if(naviItem.getAppCode() != null && naviItem.getAppCode().equals(getString(R.string.wellebex_navi_more_code))){
							new NaviItemOnClickListener(mParent, 
									naviItem.getAppCode(), naviItem.getLinkType(), naviItem.getLink(), 
									getString(R.string.wellebex_navi_more_title), extraNaviItems).onClickEffective(view);
						} else {
							new NaviItemOnClickListener(mParent, 
									naviItem.getAppCode(), naviItem.getLinkType(), naviItem.getLink(), 
									naviItem.getTitle()).onClickEffective(view);
						}
					}
				}
			});
			
			// The extra layout is skipped only when this value is exactly "1". A null or any other
			// value adds it.
			String explayoutConfig = DynamicConfigUtil.getSysConfig("other", "2", "isHavenDoctorModule");
			if(explayoutConfig != null){
				if(!explayoutConfig.equals("1")){
					View mainExpLayout = inflater.inflate(R.layout.wellebex_include_main_navi_exp_v1, null);
					mainExpLayout.setOnClickListener(new NaviItemOnClickListener(mParent));
					mainNaviContainer.addView(mainExpLayout);
				}
			} else {
				View mainExpLayout = inflater.inflate(R.layout.wellebex_include_main_navi_exp_v1, null);
				mainExpLayout.setOnClickListener(new NaviItemOnClickListener(mParent));
				mainNaviContainer.addView(mainExpLayout);
			}
			mainNaviContainer.invalidate();
		}
	}

	@Override
	public void onRefreshStart() {
		if(naviItemOnRefreshListener != null){
			naviItemOnRefreshListener.onRefreshEnd();
		}
	}

	@Override
	public void onRefreshEnd() {
		
	}

}
