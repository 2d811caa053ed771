/*
 * Shows one patient card's unpaid registration bookings as a pull-to-refresh list, and leads from
 * it to the detail, payment and paid-history screens. initLayout reads the patient and card ids
 * from the intent, and only when both are present does initViewData wire up the paged model, the
 * adapter and the view holder. loadData is the handler registered with the paged model: it fetches
 * the unpaid list and feeds the result back into that model, which the adapter also reads. A
 * refresh event from the event bus only sets shouldRefresh, and onResume uses that flag to reload
 * once when the screen comes back. Logout closes the screen.
 */
package com.wellebex.reservationnum.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.ReservationNumRequestManager;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumDetailRes;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumListRes;
import com.wellebex.reservationnum.v1.event.ReservationNumRefreshEvent;
import com.wellebex.reservationnum.v1.viewholder.ReservationNumListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 挂号预约列表
 */
public class ReservationNumListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler,
        ReservationNumListViewHolder.OnPayClickListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView payRecordTv;

    @InjectView
    private RefreshAndMoreListView regNumLvList;

    // 就诊人ID
    private Long patId;

    // 诊疗卡Id
    private Long pcId;

    // 是否刷新列表
    private boolean shouldRefresh = true;

    private PagedListViewDataAdapter<ReservationNumListRes> mAdapter;

    /**
     * Shared by the list view, which drives loading through it, and the adapter, which reads its
     * page info; it stays null when the intent ids are missing.
     */
    private PagedListDataModel<ReservationNumListRes> pagedListDataModel;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reservationnum_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        // 注册用户状态监听器
        WellebexUserManager.getInstance().register(this);
        // 注册事件总线
        EventBus.getDefault().register(this);

        // Without both ids, no model, adapter or click listener is set up and the list stays
        // empty; onResume checks the null model for this case.
        if (getIntentData()) {
            initViewData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 标识是否刷新列表
        if (shouldRefresh && pagedListDataModel != null) {
            // The flag is cleared before loading, so later resumes such as returning from the
            // detail screen do not reload unless a refresh event arrives first.
            shouldRefresh = false;
            regNumLvList.autoLoadData();
        }
    }

    public boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // An absent extra comes back as the -1 default, which getIntentData treats as missing.
            patId = intent.getLongExtra("patientId", -1);
            pcId = intent.getLongExtra("pcId", -1);
        }

        // True only when both extras were found; for example, patientId 12 with no pcId leaves
        // pcId at -1 and returns false.
        return !(-1 == patId || -1 == pcId);
    }

    // 初始化所有控件
    private void initViewData() {
        payRecordTv.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // 直接点击跳转到已交费列表
                BaseJSONObject json = new BaseJSONObject();
                json.put("patientId", patId);
                // The paid list is keyed only by patient, so pcId is not passed here.
                openNewActivity(ReservationNumActionContants.ACTION_RESERVATION_NUM_PAID_LIST_V1.val(), json);
            }
        });

        pagedListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        pagedListDataModel.setPageListDataHandler(this);
        regNumLvList.setPagedListDataModel(pagedListDataModel);

        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<ReservationNumListRes>() {

            @Override
            public ViewHolderBase<ReservationNumListRes> createViewHolder(int viewType) {
                // This activity is passed as the pay listener, so the pay button in each row calls
                // back into onPay.
                return new ReservationNumListViewHolder(ReservationNumListActivity.this, ReservationNumListActivity.this);
            }
        });
        // The adapter reads the model's page info, so results added to the model appear after
        // notifyDataSetChanged.
        mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());

        regNumLvList.setAdapter(mAdapter);
    }

    /**
     * 未交费项目列表监听器
     */
    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {

        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // 有效Item点击事件，跳转挂号预约详情页
            if (null != parent.getItemAtPosition(position) && parent.getItemAtPosition(position) instanceof ReservationNumListRes) {
                ReservationNumListRes entity = (ReservationNumListRes) parent.getItemAtPosition(position);
                BaseJSONObject json = new BaseJSONObject();
                json.put("patientId", patId);
                json.put("pcId", pcId);
                // The unpaid detail is addressed by getAccessOprId together with the card id,
                // while the paid list uses getOprId and no card.
                json.put("regId", entity.getAccessOprId());
                // 1=未交费, 2=已交费
                json.put("detailType", 1);
                openNewActivity(ReservationNumActionContants.ACTION_RESERVATION_NUM_DETAIL_V1.val(), json);
            }
        }

    };

    @Override
    public void loadData(int numPerPage, int currPage, final boolean isDragRefresh) {
        // 加载过程中禁止条目点击
        regNumLvList.setOnItemClickListener(null);

        // Neither numPerPage nor currPage is sent, so each load asks for the whole unpaid list;
        // its size is then given to the model as the total count.
        ReservationNumRequestManager.getUnPayReservationListRes(this, patId, pcId, new IHttpRequestListener<ReservationNumListRes>() {

            @Override
            public void onSuccess(ReservationNumListRes data, List<ReservationNumListRes> dataList, String kind) {
                if (!Handler_Verify.isListTNull(dataList)) {
                    pagedListDataModel.addRequestResult(dataList, dataList.size(), isDragRefresh);
                } else {
                    // A null or empty list is handled the same way as onFail: the model is marked
                    // failed and then given an empty result.
                    pagedListDataModel.loadFail();
                    pagedListDataModel.addRequestResult(null, 0, isDragRefresh);
                }
                mAdapter.notifyDataSetChanged();
                // The footer state comes from the model after the result has been merged, so it
                // reflects both the empty case and whether more items remain.
                regNumLvList.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
                // 加载完成后恢复条目点击监听器
                regNumLvList.setOnItemClickListener(itemClickListener);
            }

            @Override
            public void onFail(String code, String msg) {
                pagedListDataModel.loadFail();
                pagedListDataModel.addRequestResult(null, 0, isDragRefresh);
                mAdapter.notifyDataSetChanged();
                regNumLvList.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
                // 加载完成后恢复条目点击监听器
                regNumLvList.setOnItemClickListener(itemClickListener);
            }
        });
    }

    /**
     * item中的交费按钮点击事件
     */
    @Override
    public void onPay(int position, ReservationNumListRes data) {
        if (null != data) {
            // The dialog is cancelled in both callbacks, so it never outlives the detail request.
            showProgressDialog(this);
            // 交费跳转之前，先获取挂号详情
            ReservationNumRequestManager.getReservationDetailRes(this, data.getAccessOprId(), patId, pcId, new IHttpRequestListener<ReservationNumDetailRes>() {

                @Override
                public void onSuccess(ReservationNumDetailRes data, List<ReservationNumDetailRes> dataList, String kind) {
                    // 获取成功后，取消进度弹框
                    cancelProgressDialog();
                    // If the detail body is null, the dialog is simply closed and no payment
                    // screen opens.
                    if (null != data) {
                        BaseJSONObject param = new BaseJSONObject();
                        param.put("patientId", patId);
                        param.put("pcId", pcId);
                        // The payment parameters come from the freshly fetched detail rather than
                        // from the list row.
                        param.put("regId", data.getOprId());
                        param.put("regFee", data.getRegFee());
                        param.put("patCardNum", data.getPatCardNo());
                        param.put("patName", data.getPatName());
                        param.put("patCardName", data.getPatCardName());
                        openNewActivity(ReservationNumActionContants.ACTION_RESERVATION_NUM_PAY_V1.val(), param);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    // 获取失败后，取消进度弹框
                    cancelProgressDialog();
                }
            });
        }
    }

    /**
     * 接收刷新通知后，标记shouldRefresh为true，
     * 表明在onResume()中需要刷新（重新加载）列表
     */
    public void onEventMainThread(ReservationNumRefreshEvent event) {
        // The event bus delivers this on the main thread because of the onEventMainThread name;
        // the reload itself waits for onResume, so it does not run while another screen covers
        // this one.
        shouldRefresh = true;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes this list, because its data belongs to the logged-in user.
        finish();
    }

    /**
     * 注销注册的用户状态监听器
     * 移除事件总线
     */
    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initLayout, so neither the user manager nor the event
        // bus keeps a reference to the destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The ids are saved so that initBundle can restore them if the activity is recreated.
        outState.putLong("patientId", patId);
        outState.putLong("pcId", pcId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        patId = savedInstanceState.getLong("patientId", -1L);
        pcId = savedInstanceState.getLong("pcId", -1L);
        // Forces a reload on the next onResume, since a recreated list starts out empty.
        shouldRefresh = true;
        super.initBundle(savedInstanceState);
    }
}
