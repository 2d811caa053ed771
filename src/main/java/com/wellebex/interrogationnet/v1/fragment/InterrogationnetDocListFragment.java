/*
 * Shows a paged list of doctors that can be filtered by department. initLayout seeds the
 * department list with an "all" entry whose id is -1, asks the server for the rest, then connects
 * the doctor list to a paged data model that calls back into loadData. Picking a department stores
 * it in sectSelected, clears the rows and starts a refresh. loadData reads sectSelected to send a
 * department id or null, disables the selector while its request runs and re-enables it in either
 * callback. Tapping a doctor row opens that doctor's details by id.
 */
package com.wellebex.interrogationnet.v1.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.interrogationnet.v1.adapter.InterrogationnetDeptListAdapter;
import com.wellebex.interrogationnet.v1.util.InterrogationnetChatUtil;
import com.wellebex.interrogationnet.v1.util.InterrogationnetToolsMethod;
import com.wellebex.interrogationnet.v1.view.InterrogationnetDocSelectSpinner;
import com.wellebex.interrogationnet.v1.viewholder.InterrogationnetDocListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.InterrogationnetRequestManager;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;
import com.wellebex.netbus.v1.response.interrogationnet.InterrogationnetDocListRes;
import com.wellebex.netbus.v1.response.interrogationnet.InterrogationnetDocPageListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 互联网医院专家列表Fragment
 * Description: 互联网医院专家列表Fragment，加载数据实现列表数据刷新和加载更多
 *
 */
@SuppressLint("InflateParams")
public class InterrogationnetDocListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

    /***********************************View********************************/
    @InjectView
    private RefreshAndMoreListView doctorListLv;

    /**
     * Not injected: it is taken from the empty view inflated in initDocListView, and is made
     * visible only when a refresh returns no doctors or fails.
     */
    private TextView commonEmptyTextView;

    @InjectView
    private LinearLayout docListLlHead;

    /**
     * Clickable row around the spinner. Its click opens the spinner, and enableSpinner toggles it
     * to block department changes during loads.
     */
    @InjectView
    private LinearLayout secLlSel;

    @InjectView
    private InterrogationnetDocSelectSpinner docSpnsect;

    /**
     * Arrow beside the spinner. It switches to an up arrow while the popup is shown and back to
     * the down arrow on dismiss or selection.
     */
    @InjectView
    private ImageView docSpnSectRight;


    /***********************************Params****************************/
    private List<HosOffListRes> secList = new ArrayList<HosOffListRes>();
    /**
     * Avatar image options built by setupImageOptions. They must exist before any doctor view
     * holder is created, because each holder receives them.
     */
    private DisplayImageOptions options;
    /**
     * Created only in sectPopwindowHandle after departments arrive. selectedSection uses it, so
     * selection depends on that step having run.
     */
    private InterrogationnetDeptListAdapter sectListAdapter;

    /***********************************Data Model*****************************/
    private PagedListDataModel<InterrogationnetDocListRes> docpagedListDataModel;
    private PagedListViewDataAdapter<InterrogationnetDocListRes> mAdapter;
    /**
     * Null means the "all" entry at position 0 is chosen; otherwise it holds the department whose
     * id loadData sends.
     */
    private HosOffListRes sectSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_interrogationnet_doclist_v1;
    }

    @Override
    protected void initLayout() {
        // Departments are set up first, but the doctor list does not wait for them. sectSelected
        // is still null, so the first doctor load is unfiltered.
        initSectList();
        initDocListView();
    }


    /**
     * 初始化科室列表
     */
    private void initSectList() {
        if (secList == null) {
            secList = new ArrayList<HosOffListRes>();
        }
        // Kept disabled until the department request answers, so the popup cannot be opened before
        // its adapter exists.
        enableSpinner(false);
        // Synthetic "all departments" entry added before the server's list. selectedSection treats
        // position 0 as "no filter", so it must stay first.
        HosOffListRes sectRes = new HosOffListRes();
        sectRes.setSectId(-1L);
        sectRes.setSectName(getString(R.string.wellebex_interrogationnet_all_sec));
        secList.add(sectRes);
        getSectList();
    }

    /**
     * 科室数据获取
     */
    private void getSectList() {
        InterrogationnetRequestManager.getConsSectListRes(mParent, null, null, null, new IHttpRequestListener<HosOffListRes>() {

            @Override
            public void onSuccess(HosOffListRes data, List<HosOffListRes> dataList, String html) {

                // Server departments are appended after the "all" entry, so their positions start
                // at 1.
                if (!Handler_Verify.isListTNull(dataList)) {
                    secList.addAll(dataList);
                    sectPopwindowHandle();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure secList holds only the "all" entry and no popup adapter is built.
                enableSpinner(true);
            }
        });
    }

    /**
     * 初始化专家列表
     */
    private void initDocListView() {
        setupImageOptions();
        // The model calls back into loadData with ListPageContants.PAGE_SIZE as the row count and
        // a page offset.
        docpagedListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        docpagedListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<InterrogationnetDocListRes>() {
            @Override
            public ViewHolderBase<InterrogationnetDocListRes> createViewHolder(int position) {
                return new InterrogationnetDocListViewHolder(mParent, options);
            }
        });
        // The adapter and the list view are given the same model and its page info, so they agree
        // on the loaded rows and paging state.
        mAdapter.setListPageInfo(docpagedListDataModel.getListPageInfo());
        doctorListLv.setPagedListDataModel(docpagedListDataModel);
        doctorListLv.setAdapter(mAdapter);
        doctorListLv.setOnItemClickListener(docItemClickListener);
        // Empty view whose text starts hidden. setCustomEmptyView replaces it after a failed load.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.wellebex_include_interrogationnet_empty_sch_view_v1, null);
        commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
        commonEmptyTextView.setVisibility(View.GONE);
        doctorListLv.setEmptyView(emptyView, null);
        // Triggers the first load, which reaches loadData through the model's handler.
        doctorListLv.autoLoadData();
    }

    private OnItemClickEffectiveListener docItemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // Rows come from the doctor adapter, so the item is cast to the doctor type; only its
            // doctor id is passed on.
            Object docItem = parent.getItemAtPosition(position);
            if (docItem != null) {
                InterrogationnetDocListRes onlineDoclistData = (InterrogationnetDocListRes) docItem;
                if (onlineDoclistData != null) {
                    InterrogationnetChatUtil.getDocDetail(mParent, onlineDoclistData.getDocId());
                }
            }
        }
    };

    /**
     * 科室popwindow
     */
    private void sectPopwindowHandle() {
        // The adapter is built over secList, so the "all" entry is listed first, followed by the
        // server's departments in their received order.
        sectListAdapter = new InterrogationnetDeptListAdapter(secList);
        docSpnsect.setAdapter(sectListAdapter);
        docSpnsect.setOnItemClickListener(onSectItemClickListener);
        docSpnsect.setOnPopWindowDisMissListener(onSectDisMissListener);
        docSpnsect.setOnPopuWindowShowListener(onSectShowListener);
        // Clicks on the surrounding row are forwarded to the spinner, which is why enableSpinner
        // can gate the popup through secLlSel.
        secLlSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docSpnsect.performClick();
            }
        });
        enableSpinner(true);
        // Marks the "all" entry as selected without loading, because initDocListView has already
        // started the first load.
        selectedSection(0, false);
    }

    private InterrogationnetDocSelectSpinner.OnSpinnerItemSelectedListener onSectItemClickListener = new InterrogationnetDocSelectSpinner.OnSpinnerItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedSection(position, true);
        }
    };

    private InterrogationnetDocSelectSpinner.OnPopuWindowShowListener onSectShowListener = new InterrogationnetDocSelectSpinner.OnPopuWindowShowListener() {
        @Override
        public void onShow() {
            docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_spinner_uparrow));
        }
    };

    private InterrogationnetDocSelectSpinner.OnPopWindowDismissListener onSectDisMissListener = new InterrogationnetDocSelectSpinner.OnPopWindowDismissListener() {
        @Override
        public void onDismiss() {
            docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_spinner_arrow));
        }
    };

    /**
     * 选中科室显示
     *
     * @param position
     * @param isNeedLoadData
     */
    private void selectedSection(int position, boolean isNeedLoadData) {
        // Any exception, such as an index outside secList or a missing adapter, is logged and the
        // selection is ignored.
        try {
            HosOffListRes sect = secList.get(position);
            if (sect != null) {
                // The adapter's position marks which row is highlighted in the popup.
                sectListAdapter.setPosition(position);
                sectListAdapter.notifyDataSetChanged();
                docSpnsect.setTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
                docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_spinner_arrow));
                if (position >= 0 && position < secList.size()) {
                    // Position 0 is the "all" entry. Its name passes through subTextString with a
                    // limit of 10, and sectSelected is cleared so loadData sends no department id.
                    if (position == 0) {
                        docSpnsect.setVisibility(View.VISIBLE);
                        docSpnsect.setText(InterrogationnetToolsMethod.subTextString(sect.getSectName(), 10));
                        sectSelected = null;
                    } else {
                        docSpnsect.setVisibility(View.VISIBLE);
                        docSpnsect.setText(sect.getSectName());
                        // Any other position filters by that department and shows its full name.
                        sectSelected = sect;
                    }
                    // Only user picks reload. Rows are cleared first so the previous department's
                    // doctors are not shown during the refresh.
                    if (isNeedLoadData) {
                        mAdapter.clearListWithNotify();
                        doctorListLv.startRefreshing();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(mParent.getLocalClassName(), e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 重新构建Image Options
     */
    private void setupImageOptions() {

        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 by dropping alpha. The default
        // avatar covers loading, an empty URI and failure, and images are cached in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()

                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar).showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar).showImageOnFail(R.drawable.wellebex_app_default_doc_avatar).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * 刷新/加载更多网络请求
     *
     * @param mNumPerPage
     * @param mPageOff
     * @param isRefresh
     */
    @Override
    public void loadData(final int mNumPerPage, int mPageOff, final boolean isRefresh) {

        // The selector is disabled for the whole request so the department cannot change between
        // sending and receiving. Both callbacks re-enable it.
        enableSpinner(false);

        // A null id means no department filter. For example, after choosing "all" sectSelected is
        // null and null is sent; picking a department with id 12 sends 12.
        Long sectId = null;

        if (sectSelected != null) {
            sectId = sectSelected.getSectId();
        }

        // The page offset and row count come from the paged model, and sectId is sent as the
        // department filter.
        InterrogationnetRequestManager.getInterrogationnetDoclistRes(mParent, null, null, sectId, mPageOff, mNumPerPage,
                new IHttpRequestListener<InterrogationnetDocPageListRes>() {
                    @Override
                    public void onSuccess(InterrogationnetDocPageListRes data, List<InterrogationnetDocPageListRes> dataList, String html) {
                        // A null page or an empty list is treated as a failed load. The empty text
                        // is shown only on a refresh, so an empty later page does not show it
                        // beneath existing rows.
                        if (data == null || Handler_Verify.isListTNull(data.getList())) {
                            docpagedListDataModel.loadFail();
                            commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
                        } else {
                            // The server total lets the model decide whether more pages remain,
                            // which hasMore reports below.
                            docpagedListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                        }

                        enableSpinner(true);
                        mAdapter.notifyDataSetChanged();
                        // Tells the list view whether to show its empty state and whether
                        // load-more stays active, based on the model after this result.
                        doctorListLv.loadMoreFinish(docpagedListDataModel.isEmpty(), docpagedListDataModel.hasMore());
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // On failure the empty text is shown only for a refresh, and the list's
                        // empty view is swapped for the no-doctor layout.
                        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
                        enableSpinner(true);
                        setCustomEmptyView();
                        docpagedListDataModel.loadFail();
                        // A failed refresh drops the previous rows, while a failed load-more keeps
                        // them.
                        if (isRefresh) {
                            mAdapter.clearListWithNotify();
                        }
                        mAdapter.notifyDataSetChanged();
                        doctorListLv.loadMoreFinish(docpagedListDataModel.isEmpty(), docpagedListDataModel.hasMore());
                    }
                });
    }

    /**
     * 设置科室下拉选则框的禁用问题
     *
     * @param isEnable true为可以点击
     */
    private void enableSpinner(boolean isEnable) {

        // Only the row around the spinner is toggled; its click is what opens the spinner popup.
        secLlSel.setEnabled(isEnable);
    }

    /**
     * 暂无医生数据显示
     */
    private void setCustomEmptyView() {
        // A fresh no-doctor view is inflated on each failure and replaces whatever empty view the
        // list had.
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_interrogationnet_view_doctor_nodata_v1, null);
        TextView viewDoctorEmptyText = (TextView) emptyView.findViewById(R.id.viewDoctorEmptyText);
        viewDoctorEmptyText.setText(getString(R.string.wellebex_interrogationnet_no_doctor_data));
        doctorListLv.setEmptyView(emptyView, null);
    }
}
