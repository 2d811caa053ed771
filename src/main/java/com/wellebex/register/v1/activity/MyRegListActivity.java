/*
 * Shows registration records as a paged list that can be pulled to refresh and filtered by patient
 * through a spinner, whose choices are fetched only on the first tap. initLayout registers with
 * the user manager and EventBus and connects the paged data model to the list view. The list then
 * calls loadData with a page size and offset, which requests records using the current
 * selectedPatId and patIsDeleted filter and feeds the results back into the model. The spinner
 * callback writes that filter state and then starts a refresh. Reloads are also triggered from
 * onResume through shouldRefresh, by update and delete events, and by request code 1002.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.netbus.v1.response.register.RegisterPageListRes;
import com.wellebex.register.v1.event.MyRegDeleteEvent;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.register.v1.viewholder.MyRegListViewHolder;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so that logout notices and page-load requests from the data
 * model come straight back to this activity.
 */
public class MyRegListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomSpinnper myRegPatSpn;
    @InjectView
    private RefreshAndMoreListView myRegLvList;
    @InjectView
    private LoadMoreListView myRegLv;
    private PagedListViewDataAdapter<RegisterListRes> mAdapter;
    private PagedListDataModel<RegisterListRes> pageListDataModel;
    /**
     * Stays null until the patient list has loaded, and the spinner click uses that to decide
     * between fetching and just opening the popup. Once filled, index 0 is the hint entry, the
     * last index is the deleted-patients entry, and each index in between is the matching
     * patient's position plus one.
     */
    private ArrayList<String> patNameList = null;

    /**
     * Starts true so the first onResume loads data. MyRegUpdateEvent sets it back to true, so the
     * reload waits until the screen is shown again.
     */
    private boolean shouldRefresh = true;
    /**
     * Is set to "Y" when the deleted-patients entry is chosen, otherwise null; it is sent with
     * selectedPatId on every page request.
     */
    private String patIsDeleted = null;

    /**
     * Null means no single patient is selected.
     */
    private Long selectedPatId = null;
    
    /**
     * Is detached while a page request runs and reattached in both callbacks, so taps are ignored
     * while the list data is changing.
     */
    OnItemClickEffectiveListener listItemOnClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // Only rows backed by a RegisterListRes open the detail page; it receives the record
            // id under the key regDetailId.
            if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof RegisterListRes){
                RegisterListRes registerInfo = (RegisterListRes) parent.getItemAtPosition(position);
                BaseJSONObject param = new BaseJSONObject();
                param.put("regDetailId", registerInfo.getRegId());
                openNewActivity(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val(), param);
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_my_reg_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh){
            // The flag is cleared before loading, so one pending request causes exactly one
            // reload.
            shouldRefresh = false;
            myRegLvList.autoLoadData();
        }
    }

    /**
     * The model is created and given this activity as its handler before the list receives it,
     * because the list calls loadData through that handler. The adapter shares the model's page
     * info, so both see the same rows.
     */
    private void initListView(){
        //初始化list view
        pageListDataModel = new PagedListDataModel<RegisterListRes>(ListPageContants.PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);
        myRegLvList.setPagedListDataModel(pageListDataModel);
        mAdapter = new PagedListViewDataAdapter<RegisterListRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<RegisterListRes>() {
            @Override
            public ViewHolderBase<RegisterListRes> createViewHolder(int position) {
                return new MyRegListViewHolder(MyRegListActivity.this);
            }
        });
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        myRegLvList.setAdapter(mAdapter);

        //初始化滤器
        myRegPatSpn.setText(R.string.wellebex_reg_record_list_pat_hint);
        myRegPatSpn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The first tap fetches the patients and opens the popup when they arrive; later
                // taps reuse the cached names.
                if (patNameList == null){
                    loadPatientList();
                }
                else{
                    myRegPatSpn.initPopupWindow();
                }

            }
        });
    }

    private void loadPatientList() {
        showProgressDialog(this);
        PatientRequestManager.getPatientListRes(this, new IHttpRequestListener<PatientListRes>() {
            @Override
            public void onSuccess(PatientListRes data, List<PatientListRes> dataList, String xml) {
                cancelProgressDialog();
                patNameList = new ArrayList<String>();
                patNameList.add(getString(R.string.wellebex_reg_record_list_pat_hint));
                // If the patient list is null or empty, the spinner offers only the hint entry and
                // the deleted-patients entry.
                if (!Handler_Verify.isListTNull(dataList)) {
                    for (PatientListRes pat : dataList) {
                        patNameList.add(pat.getPatName());
                    }
                }
                patNameList.add(getString(R.string.wellebex_reg_record_list_pat_deleted));

                myRegPatSpn.setAdapter(new ArrayAdapter<String>(MyRegListActivity.this, R.layout.wellebex_item_office_filter_spinner_v1, patNameList));

                myRegPatSpn.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
                    @SuppressWarnings({ "unchecked", "rawtypes" })
                    @Override
                    public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
                        // For example, with patients A and B the names are [hint, A, B, deleted]
                        // and size is 4. Position 2 reads dataList.get(1), which is B, and
                        // position 3 equals size-1, so it selects deleted patients.
                        if (position == 0) {
                            selectedPatId = null;
                            patIsDeleted = null;
                        } else if (position == patNameList.size() - 1) {
                            selectedPatId = null;
                            patIsDeleted = "Y";
                        } else {
                            // If the patient entry is missing, the previous filter is kept, but
                            // the refresh below still runs.
                            if (Handler_Verify.isListTNull(dataList)
                                    || dataList.get(position - 1) == null) {
                            } else {
                                selectedPatId = dataList.get(position - 1).getPatId();
                                patIsDeleted = null;
                            }
                        }
                        // Restarts loading from the first page with the new filter.
                        myRegLvList.startRefreshing();
                    }
                });

                myRegPatSpn.initPopupWindow();
            }

            @Override
            public void onFail(String err_kind, String err_msg) {
                cancelProgressDialog();

            }
        });
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {

        // The spinner and row clicks are disabled during the request so the filter can't change
        // while a page is in flight.
        myRegLvList.setOnItemClickListener(null);
        myRegPatSpn.setEnabled(false);

        RegisterRequestManager.getRegListV2Res(this, selectedPatId, patIsDeleted, mPageOff, mNumPerPage, new IHttpRequestTimeListener<RegisterPageListRes>(){

            @Override
            public void onSuccess(RegisterPageListRes data, List<RegisterPageListRes> dataList, String xml,
                                  String msg, String nowTime) {
                myRegPatSpn.setEnabled(true);
                if(data != null){
                    // isRefresh tells the model whether to replace the rows or append this page to
                    // them.
                    pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                    mAdapter.notifyDataSetChanged();
                }else{
                    pageListDataModel.loadFail();
                }
                myRegLvList.setOnItemClickListener(listItemOnClickListener);
                // Passes emptiness and whether more pages exist, so the list can show an empty
                // state or stop offering more.
                myRegLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String err_kind, String err_msg) {
                myRegPatSpn.setEnabled(true);
                pageListDataModel.loadFail();
                myRegLvList.setOnItemClickListener(listItemOnClickListener);
                myRegLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers the result before onResume, so clearing the flag here stops onResume
        // from starting a second load.
        if(requestCode == 1002){
            shouldRefresh = false;
            myRegLvList.autoLoadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    public void onEventMainThread(MyRegUpdateEvent myRegUpdateEvent)
    {
        // Only marks the list as stale; the reload happens in the next onResume.
        shouldRefresh = true;
    }

    public void onEventMainThread(MyRegDeleteEvent event){
        // A deletion reloads the list at once instead of waiting for onResume.
        myRegLvList.autoLoadData();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initLayout, so no callbacks reach a destroyed
        // activity.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
