/*
 * A plain helper, not an Android fragment, that the home page drives. It owns the paged data model
 * and adapter for health tips, loads pages from HealthTipRequestManager, and reports back through
 * IMainFragmentHandler. initPageList must run first, because it creates the model and adapter that
 * onLoadMore fills. onLoadMore saves the activity and inflater, and onLoadFinish reuses them, so
 * onLoadFinish depends on an earlier onLoadMore. The first response that has rows also adds a
 * label header to the list once.
 */
package com.wellebex.main.v1.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.main.v1.viewholder.HealthTipListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HealthTipRequestManager;
import com.wellebex.netbus.v1.response.healthtip.HealthTipListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The health-tip list under the home page's header: it pages the tips from the server into the
 * home list, and a tap opens the tip in the article page.
 */
public class HealthTipFragment {
    /**
     * The number of rows per request. It is also the size asked for with the first page in
     * initPageList.
     */
    private static final int PAGE_SIZE = 10;

    private IMainFragmentHandler handler;
    private PagedListDataModel<HealthTipListRes> pageListDataModel;
    private PagedListViewDataAdapter<HealthTipListRes> mAdapter;
    /**
     * Becomes true once the label header is added, so this instance adds the header at most once.
     */
    private boolean hasHeader;
    /**
     * Saved from the last onLoadMore call, together with inflater, for the refresh done by
     * onLoadFinish.
     */
    private WellebexBaseActivity activity;
    private LayoutInflater inflater;

    public HealthTipFragment(IMainFragmentHandler handler) {
        this.handler = handler;
    }

    public void initPageList(PagedListDataModel.PagedListDataHandler dataHandler) {
        pageListDataModel = new PagedListDataModel<>(PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(dataHandler);
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<HealthTipListRes>() {
            @Override
            public ViewHolderBase<HealthTipListRes> createViewHolder(int position) {
                return new HealthTipListViewHolder();
            }
        });
        // The adapter and the model share one page-info object.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        // The first page; later pages come as the list scrolls to its end.
        pageListDataModel.getListPageInfo().tryLock();
        dataHandler.loadData(PAGE_SIZE, 1, false);
    }

    public PagedListDataModel getPageListDataModel() {
        return pageListDataModel;
    }

    public ListAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Returns a new listener on each call. A row whose item is not a HealthTipListRes (for example
     * null) is ignored. A tip opens the article module with its title and URL.
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof HealthTipListRes) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("articleTitle", ((HealthTipListRes) item).getTipTitle());
                    param.put("articlelUrl", ((HealthTipListRes) item).getTipUrl());
                    handler.onStartNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);
                }
            }
        };
    }

    /**
     * Ends a pull to refresh: the first page is asked for again and replaces the rows.
     */
    public void onLoadFinish() {
        // Reuses the activity and inflater that the last onLoadMore saved.
        onLoadMore(activity, inflater, PAGE_SIZE, 1);
    }

    /**
     * Requests one page, with page counted from 1, and merges the result into the model.
     */
    public void onLoadMore(final WellebexBaseActivity activity, final LayoutInflater inflater, final int numPerPage, final int page) {
        this.activity = activity;
        this.inflater = inflater;
        HealthTipRequestManager.getHealthTipListRes(activity, page, numPerPage, new IHttpRequestListener<HealthTipListRes>() {
            @Override
            public void onSuccess(HealthTipListRes data, List<HealthTipListRes> dataList, String raw) {
                // A null list counts as an empty page.
                List<HealthTipListRes> tips = dataList == null ? new ArrayList<HealthTipListRes>() : dataList;
                // A full page means there may be more: the total is then counted one past it.
                int total = (page - 1) * numPerPage + tips.size() + (tips.size() < numPerPage ? 0 : 1);
                // The label is added only on the first response that has rows, so an empty list
                // shows no label.
                if (!hasHeader && !tips.isEmpty()) {
                    hasHeader = true;
                    TextView label = (TextView) inflater.inflate(R.layout.wellebex_include_main_healthtip_label_v1, null);
                    handler.onListViewAddHeader(label);
                }
                // page == 1 makes the rows replace those already held, as a refresh does. Later
                // pages are appended.
                pageListDataModel.addRequestResult(tips, total, page == 1);
                mAdapter.notifyDataSetChanged();
                handler.onListViewLoadFinish();
            }

            @Override
            public void onFail(String code, String msg) {
                // The handler hears that loading ended on failure as well as on success.
                pageListDataModel.loadFail();
                handler.onListViewLoadFinish();
            }
        });
    }

    /**
     * The host page implements these callbacks: end of a load, adding a list header, and opening a
     * screen by action string with parameters.
     */
    public interface IMainFragmentHandler {
        void onListViewLoadFinish();

        void onListViewAddHeader(View headerView);

        void onStartNewActivity(String action, BaseJSONObject param);
    }
}
