/*
 * Lists the user's consultations page by page, with the consultation kinds chosen by the classType
 * argument. initLayout reads classType from the fragment arguments and builds the list only when
 * arguments exist; the paged model then calls loadData, which maps classType to consultation type
 * names and requests that page. Tapping the chat item in a row stores that row in selConsRes and
 * opens the chat screen with its id and type. After the fragment has been paused once, each resume
 * starts loading again.
 */
package com.wellebex.interrogationnet.v1.fragment;

import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.interrogationnet.v1.contants.InterrogationnetContants;
import com.wellebex.interrogationnet.v1.listener.InterrogationnetAdissionItemClickListener;
import com.wellebex.interrogationnet.v1.util.DateUtil;
import com.wellebex.interrogationnet.v1.util.ImageUtils;
import com.wellebex.interrogationnet.v1.util.InterrogationnetChatUtil;
import com.wellebex.interrogationnet.v1.viewholder.InterrogationnetOrderListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.InterrogationnetRequestManager;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class InterrogationnetOrderListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

    /***********************************View********************************/
    @InjectView
    private RefreshAndMoreListView diagOnlineListView;

    /************************************Data Params*****************************/
    private DisplayImageOptions options;
    private PagedListDataModel<ConsultationDetailRes> pageListDataModel;
    private PagedListViewDataAdapter<ConsultationDetailRes> mAdapter;
    /**
     * Read from a resource integer in initAdapter and passed to the model as its page size.
     */
    private int PAGE_SIZE;

    /************************************Params*****************************/
    private String classType;
    private String consType;

    /**
     * The row whose chat item was tapped last. gotoChatActivity reads it, so it must be set before
     * that call.
     */
    private ConsultationDetailRes selConsRes;
    /**
     * Stays false until the first onPause. onResume reloads only when it is true, so the first
     * resume does not repeat the load started in initAdapter.
     */
    private boolean isLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_interrogationnet_admission_list_v1;
    }

    @Override
    protected void initLayout() {
        // Without arguments neither the views nor the list are set up, so nothing loads.
        if (getBundleData()) {
            initWholeView();

            initAdapter();
        }
    }

    /**
     * 获取bundle数据
     *
     * @return
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            classType = bundle.getString("classType");
            // consType is derived from classType through InterrogationnetChatUtil.
            consType = InterrogationnetChatUtil.getConsType(classType);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化列表适配器
     */
    private void initAdapter() {

        options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_default_doc_avatar);
        // The page size is read before the model is built, because the model takes it in its
        // constructor.
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_interrogationnet_config_page_size);
        pageListDataModel = new PagedListDataModel<ConsultationDetailRes>(PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<ConsultationDetailRes>() {

            @Override
            public ViewHolderBase<ConsultationDetailRes> createViewHolder(int position) {
                // Each holder gets the adapter and a listener. Every item code records the row,
                // but only ONLINE_ITEM_DOCTOR_CHAT goes further and opens the chat.
                return new InterrogationnetOrderListViewHolder(mParent, mAdapter, options, new InterrogationnetAdissionItemClickListener() {

                    @Override
                    public void onItemSelected(int whitchItem, ConsultationDetailRes consRes) {
                        selConsRes = consRes;
                        switch (whitchItem) {
                            case InterrogationnetContants.ONLINE_ITEM_DOCTOR_CHAT:
                                gotoChatActivity();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        diagOnlineListView.setPagedListDataModel(pageListDataModel);
        diagOnlineListView.setAdapter(mAdapter);
        // Starts the first load, which the model routes to loadData.
        diagOnlineListView.autoLoadData();

    }

    private void gotoChatActivity() {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        // The chat screen gets the consultation id and the row's own consultation type, not the
        // fragment's consType.
        jsonIntent.put("consId", selConsRes.getConsId());
        jsonIntent.put("consType", selConsRes.getConsType());
        mParent.openNewActivity(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1.val(), jsonIntent);
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {

        List<String> consTypes;

        // The NML class type asks only for photo-text consultations; any other class type asks for
        // great-pat and triage-consult ones.
        if (classType.equals(MessageClassType.NML.getClassType())) {
            consTypes = new ArrayList<>();
            consTypes.add(ChatMessageConsType.PHOTO_TEXT.getName());
        } else {
            consTypes = new ArrayList<>();
            consTypes.add(ChatMessageConsType.GREAT_PAT.getName());
            consTypes.add(ChatMessageConsType.TRIAGE_CONSULT.getName());
        }

        // The request carries the type names together with the model's page offset and page size.
        InterrogationnetRequestManager.getConsultationListRes(mParent, consTypes,
                mPageOff, mNumPerPage, new IHttpRequestListener<ConsultationListRes>() {
                    @Override
                    public void onSuccess(ConsultationListRes data, List<ConsultationListRes> dataList, String html) {
                        if (data == null || Handler_Verify.isListTNull(data.getList())) {
                            // A missing or empty page ends a load-more and leaves the rows shown.
                            pageListDataModel.addRequestResult(null, 0, isRefresh);
                        } else {
                            // Each creation time is rewritten in place by
                            // DateUtil.changeYMDHMS_TO_YMD before the rows reach the model, so the
                            // holders show the converted value.
                            for (ConsultationDetailRes consRes : data.getList()) {
                                consRes.setCreateTime(DateUtil.changeYMDHMS_TO_YMD(consRes
                                        .getCreateTime()));
                            }
                            // The server total lets the model work out hasMore for the list view.
                            pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                        }

                        mAdapter.notifyDataSetChanged();
                        // The load-more state and the empty view follow the model after this
                        // result has been added.
                        diagOnlineListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // A failure is handled exactly like an empty result.
                        pageListDataModel.addRequestResult(null, 0, isRefresh);
                        mAdapter.notifyDataSetChanged();
                        diagOnlineListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                    }
                });
    }

    @Override
    public void onResume() {

        // Every resume after the first pause reloads through the same autoLoadData path as the
        // first load.
        if (isLoad) {
            diagOnlineListView.autoLoadData();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Set once and never cleared, so every later resume reloads.
        isLoad = true;
        super.onPause();
    }
}
