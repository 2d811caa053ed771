/*
 * Builds the home page: a header of child fragments stacked in a vertical LinearLayout, followed
 * by a paged list of health tips. addHeaderView reads container ids and fragment class names from
 * resource arrays, creates one container per id, creates each named fragment by reflection and
 * pairs containers and classes by index. On a pull-to-refresh, loadData hands off to the last
 * child fragment that implements NaviItemOnRefreshListener. When that fragment reports
 * onRefreshEnd, the health-tip list updates one second later; if there is no such fragment, the
 * list updates at once. Load-more requests go to HealthTipFragment, which reports back through the
 * IMainFragmentHandler methods.
 */
package com.wellebex.main.v1.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.v1.listener.NaviItemOnRefreshListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends WellebexBaseFragment implements NaviItemOnRefreshListener,
        PagedListDataModel.PagedListDataHandler, HealthTipFragment.IMainFragmentHandler {
    private HealthTipFragment healthTipHelper;
    //管理各个导航fragment
    private FragmentManager fragmentManager;
    //需要实现下拉刷新接口
    private NaviItemOnRefreshListener naviItemOnRefreshListener;
    private LinearLayout wellebexWholeView;

    @InjectView
    private View mainDivideSpace;
    @InjectView
    private RefreshAndMoreListView mainRefreshAndMoreListView;
    @InjectView
    private LoadMoreListView mainLoadMoreListView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_v1;
    }

    @Override
    protected void initLayout() {
        // The divider space is given the host's toolbar height.
        mainDivideSpace.getLayoutParams().height = mParent.getToolBarHeight();//分割线高度；

        // The header must exist before healthTipHelper starts, because onListViewAddHeader drops
        // header views while wellebexWholeView is still null.
        addHeaderView();//添加头部

        healthTipHelper = new HealthTipFragment(this);
        healthTipHelper.initPageList(this);
        mainRefreshAndMoreListView.setPagedListDataModel(healthTipHelper.getPageListDataModel());
        mainRefreshAndMoreListView.setAdapter(healthTipHelper.getmAdapter());
        mainRefreshAndMoreListView.setOnItemClickListener(healthTipHelper.getOnItemClickListener());
        // The arguments are (isEmpty, hasMore), as in onListViewLoadFinish, so the list starts as
        // empty with more to load.
        mainRefreshAndMoreListView.loadMoreFinish(true, true);
    }

    /**
     * @category 主页面添加头部View，由一个LinearLayout的View添加其他Fragment
     */
    private void addHeaderView() {
        //获取主页面XML文件中，Fragment容器的ID
        String[] mainFragmentIdStrs = null;

        try {
            // A failure here is swallowed, leaving mainFragmentIdStrs null, and then no header is
            // built at all.
            mainFragmentIdStrs = getResources().getStringArray(
                    R.array.wellebex_main_fragment_list_ids);
        } catch (Exception e) {

        }

        List<Integer> mainFragmentIds = null;

        if (mainFragmentIdStrs == null || mainFragmentIdStrs.length <= 0) {
        } else {
            mainFragmentIds = new ArrayList<Integer>();
            for (int i = 0; i < mainFragmentIdStrs.length; i++) {
                int viewId = 0;
                try {
                    // Names that fail to resolve or resolve to 0 are dropped, which shifts later
                    // indexes. For example, names [a, missing, c] give ids [a, c], and c's
                    // container is paired with the second class name.
                    viewId = getResourcesId(mainFragmentIdStrs[i], "id");
                } catch (Exception e) {

                }
                if (viewId != 0) {
                    mainFragmentIds.add(viewId);
                }
            }

        }

        if (mainFragmentIds == null || mainFragmentIds.size() <= 0) {
            //主页面没有添加Fragment
            Ioc.getIoc().getLogger().d("主界面未设置Fragment内容");
        } else {
            wellebexWholeView = new LinearLayout(mParent);
            wellebexWholeView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            //设置背景颜色
            wellebexWholeView.setBackgroundColor(getResources().getColor(R.color.wellebex_app_color_bg));
            wellebexWholeView.setOrientation(LinearLayout.VERTICAL);

            for (int index = 0; index < mainFragmentIds.size(); index++) {
                //主页面静态界面
                View frameView = mParent.getLayoutInflater().inflate(R.layout.wellebex_include_main_common_v1, null);
                // Each copy of the shared layout is given its configured id so that the fragment
                // transaction can target it.
                frameView.setId(mainFragmentIds.get(index));//为Fragment的容器设置特定的ID
                wellebexWholeView.addView(frameView);
            }
            wellebexWholeView.invalidate();

            // The banner is found only if one of the configured ids is wellebex_main_id_banner.
            View bannerView = wellebexWholeView.findViewById(R.id.wellebex_main_id_banner);

            //轮播图设置
            if (bannerView != null && bannerView.getLayoutParams() != null) {
                //设置高度
                bannerView.getLayoutParams().height = (int) (PixValue.width() * 4 / 9.5);
            }

            //获取主页面Fragment对应的类
            String[] mainFragmentClassStrs = null;

            try {
                //优先获取类型，使用类型来判定是否显示不同的导航模块
                mainFragmentClassStrs = getResources().getStringArray(getResourcesId(getString(R.string.wellebex_navi_type_config), "array"));
            } catch (Exception e) {

            }
            if (mainFragmentClassStrs == null) {
                mainFragmentClassStrs = getResources().getStringArray(
                        R.array.wellebex_main_linear_fragment_list_class);

                //优先获取类型，使用类型来判定是否显示不同的导航模块
                try {
                    String naviConfig = DynamicConfigUtil.getSysConfig("other", "2", "homeMenuStyle");
                    if ("blockDigrm".equals(naviConfig)) {
                        mainFragmentClassStrs = getResources()
                                .getStringArray(
                                        R.array.wellebex_main_block_fragment_list_class);
                    }
                } catch (Exception e) {
                }
            }
            List<Integer> mainFragmentClasss = null;

            if (mainFragmentClassStrs == null || mainFragmentClassStrs.length <= 0) {

            } else {
                mainFragmentClasss = new ArrayList<Integer>();
                for (int i = 0; i < mainFragmentClassStrs.length; i++) {
                    int classId = 0;
                    try {
                        // Each entry names a string resource whose value is a fragment class name;
                        // entries that do not resolve are dropped, as with the ids.
                        classId = getResourcesId(
                                mainFragmentClassStrs[i], "string");
                    } catch (Exception e) {

                    }
                    if (classId != 0) {
                        mainFragmentClasss.add(classId);
                    }
                }

            }
            //各导航选项Fragment界面
            if (mainFragmentClasss == null || mainFragmentClasss.size() <= 0) {

            } else {
                for (int index = 0; index < mainFragmentClasss.size(); index++) {
                    // Extra class entries beyond the number of containers are ignored, and extra
                    // containers stay empty.
                    if (index < mainFragmentIds.size()) {
                        switchFragment(mainFragmentIds.get(index),
                                mainFragmentClasss.get(index));
                    }
                }
            }

            // The header is added as a non-selectable header view with no data object.
            mainLoadMoreListView.addHeaderView(wellebexWholeView, null, false);
        }
    }


    /**
     * 设置指定容器中的fragment
     *
     * @param fragmentId    容器ID
     * @param fragmentResId fragment类名的字符串资源ID
     */
    private void switchFragment(int fragmentId, int fragmentResId) {
        try {
            //新建实例
            String fragmentClass = getString(fragmentResId);
            // The class must be a Fragment with a public no-argument constructor; any failure is
            // logged and the container stays empty.
            Fragment newFragment = (Fragment) Class.forName(fragmentClass).newInstance();
            switchFragment(fragmentId, newFragment);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 设置指定容器中的fragment
     *
     * @param fragmentId 容器ID
     * @param fragment   切换的fragment
     */
    private void switchFragment(int fragmentId, Fragment fragment) {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        // Each fragment that implements the listener replaces the previous one, so only the last
        // one added receives refresh starts.
        if (fragment instanceof NaviItemOnRefreshListener) {
            this.naviItemOnRefreshListener = (NaviItemOnRefreshListener) fragment;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(fragmentId, fragment);
        }
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the risk of losing it on restore.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onRefreshStart() {
        //刷新开始时无需处理
    }

    @Override
    public void onRefreshEnd() {
        //刷新完成后刷新健康接口
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (healthTipHelper != null) {
                    healthTipHelper.onLoadFinish();//健康接口中更新adapter
                    onListViewLoadFinish();//更新PagedListDataModel
                }
            }
        }, 1000L);
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // On refresh, the health-tip list is updated directly only when no child fragment handles
        // refresh; otherwise it waits for onRefreshEnd.
        if (isRefresh) { //刷新
            if (naviItemOnRefreshListener != null) {
                naviItemOnRefreshListener.onRefreshStart();
            } else {
                if (healthTipHelper != null) {
                    //当没有轮播或快速导航时，在此更新列表
                    healthTipHelper.onLoadFinish();//健康接口中更新adapter
                    onListViewLoadFinish();//更新PagedListDataModel
                }
            }
        } else {  //加载更多
            if (healthTipHelper != null) {
                // Paging values are passed on unchanged to HealthTipFragment, which reports back
                // through onListViewLoadFinish.
                healthTipHelper.onLoadMore(mParent, inflater, mNumPerPage, mPageOff);
            }
        }
    }

    @Override
    public void onListViewLoadFinish() {
        if (healthTipHelper != null && mainRefreshAndMoreListView != null) //根据健康资讯接口数据刷新场景列表
            mainRefreshAndMoreListView.loadMoreFinish(healthTipHelper.getPageListDataModel().isEmpty(), healthTipHelper.getPageListDataModel().hasMore());
    }

    @Override
    public void onListViewAddHeader(View headerView) {
        if (headerView != null && wellebexWholeView != null) {
            // Header views from HealthTipFragment are appended below the child fragment
            // containers.
            wellebexWholeView.addView(headerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wellebexWholeView.invalidate();
        }
    }

    @Override
    public void onStartNewActivity(String action, BaseJSONObject param) {
        // Navigation requested by HealthTipFragment is passed to the host activity.
        mParent.openNewActivity(action, param);
    }

}
