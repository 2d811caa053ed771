/*
 * Shows a patient's paid registration records as a list that is paged on the server, and opens the
 * shared detail screen in paid mode when a row is tapped. Only the patientId from the intent is
 * needed; without it, initViewData is skipped and nothing loads. Unlike the unpaid list, the first
 * load starts immediately at the end of initViewData. There is no event-bus refresh. loadData
 * passes the page number and page size on to the request, so later pages are fetched as the user
 * scrolls. Logout closes the screen.
 */
package com.wellebex.reservationnum.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.ReservationNumRequestManager;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumListRes;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumPaidListRes;
import com.wellebex.reservationnum.v1.viewholder.ReservationNumListViewHolder;

import java.util.List;

/**
 * 已交费挂号预约列表
 */
public class ReservationNumPaidListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RefreshAndMoreListView regNumPaidLvList;

    // 就诊人ID
    private Long patId;

    private PagedListViewDataAdapter<ReservationNumListRes> mAdapter;

    private PagedListDataModel<ReservationNumListRes> pagedListDataModel;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reservationnum_paid_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        // 注册用户状态监听器
        WellebexUserManager.getInstance().register(this);

        if (getIntentData()) {
            initViewData();
        }
    }

    public boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields the -1 default, which getIntentData reports as false.
            patId = intent.getLongExtra("patientId", -1);
        }

        return -1 != patId;
    }

    // 初始化所有控件
    private void initViewData() {
        pagedListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        pagedListDataModel.setPageListDataHandler(this);
        regNumPaidLvList.setPagedListDataModel(pagedListDataModel);

        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<ReservationNumListRes>() {

            @Override
            public ViewHolderBase<ReservationNumListRes> createViewHolder(int viewType) {
                // No pay listener is given (null), so pay clicks are not routed back to this
                // activity the way they are in the unpaid list.
                return new ReservationNumListViewHolder(ReservationNumPaidListActivity.this, null);
            }
        });
        mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());

        regNumPaidLvList.setAdapter(mAdapter);
        // Loading begins as soon as the view is wired, because this screen has no onResume refresh
        // logic.
        regNumPaidLvList.autoLoadData();
    }


    /**
     * 已交费项目列表监听器
     */
    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {

        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // 有效Item点击事件，跳转挂号预约详情页
            if (null != parent.getItemAtPosition(position) && parent.getItemAtPosition(position) instanceof ReservationNumListRes) {
                ReservationNumListRes entity = (ReservationNumListRes) parent.getItemAtPosition(position);
                BaseJSONObject json = new BaseJSONObject();
                json.put("patientId", patId);
                // Paid records are addressed by getOprId and patientId only; detailType 2 selects
                // the paid mode of the detail screen.
                json.put("regId", entity.getOprId());
                // 1=未交费, 2=已交费
                json.put("detailType", 2);
                openNewActivity(ReservationNumActionContants.ACTION_RESERVATION_NUM_DETAIL_V1.val(), json);
            }
        }

    };

    @Override
    public void loadData(int numPerPage, int currPage, final boolean isDragRefresh) {
        // 加载过程中禁止条目点击
        regNumPaidLvList.setOnItemClickListener(null);

        // currPage and numPerPage are passed through, and data.getTotal() becomes the model's
        // total, which lets the model decide whether there are more pages.
        ReservationNumRequestManager.getRegRecrdListRes(this, patId, currPage, numPerPage, new IHttpRequestListener<ReservationNumPaidListRes>() {

            @Override
            public void onSuccess(ReservationNumPaidListRes data, List<ReservationNumPaidListRes> dataList, String kind) {
                // A null body or an empty page is handled like onFail: the model is marked failed
                // and given an empty result.
                if (null != data && !Handler_Verify.isListTNull(data.getList())) {
                    pagedListDataModel.addRequestResult(data.getList(), data.getTotal(), isDragRefresh);
                } else {
                    pagedListDataModel.loadFail();
                    pagedListDataModel.addRequestResult(null, 0, isDragRefresh);
                }
                mAdapter.notifyDataSetChanged();
                // The footer state is read from the model after the merge, so the empty view and
                // the "more" indicator match what was just added.
                regNumPaidLvList.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
                // 加载完成后恢复条目点击监听器
                regNumPaidLvList.setOnItemClickListener(itemClickListener);
            }

            @Override
            public void onFail(String code, String msg) {
                pagedListDataModel.loadFail();
                pagedListDataModel.addRequestResult(null, 0, isDragRefresh);
                mAdapter.notifyDataSetChanged();
                regNumPaidLvList.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
                // 加载完成后恢复条目点击监听器
                regNumPaidLvList.setOnItemClickListener(itemClickListener);
            }
        });
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // The records belong to the logged-in user, so logging out closes the screen.
        finish();
    }

    /**
     * 注销注册的用户状态监听器
     */
    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that initBundle can restore the patient after recreation; -1 is again the
        // missing value.
        outState.putLong("patientId", patId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        patId = savedInstanceState.getLong("patientId", -1L);
        super.initBundle(savedInstanceState);
    }
}
