/*
 * Shows the home page's horizontal strip of recommended doctors and keeps a cached copy for when
 * the network fails. initLayout first builds the adapter in initListView, then requests the doctor
 * list; a usable response is turned into DoctorItemDB items, saved through HosDocConfig and shown,
 * while a failed request shows the saved list instead. The container is made visible here only
 * once at least one item has been put into the adapter. Item clicks open a doctor detail page, the
 * "more" view opens the full list, and a dynamic system config value can replace the label text.
 */
package com.wellebex.main.v1.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.analytics.CustomHsAnalyticsLogWrap;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.v1.config.HosDocConfig;
import com.wellebex.main.v1.entity.db.DoctorItemDB;
import com.wellebex.main.v1.viewholder.HosDocListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageRes;
import com.wellebex.ui.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-医院-医生
 */
public class HosDocFragment extends WellebexBaseFragment {
    @InjectView
    private View mainDocContainer;
    @InjectView
    private HorizontalListView mainDocLvInfo;
    @InjectView
    private TextView mainDocTvLabel;
    @InjectView
    private View mainDocTvMore;// 更多专家
    private ListViewDataAdapter<DoctorItemDB> docListAdapter;// 专家

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_doc_v1;
    }

    @Override
    protected void initLayout() {
        // Runs before the request so that docListAdapter is assigned before either callback calls
        // refreshDataList on it.
        initListView();
        HosRequestManager.getDoctorListRes(mParent, true, new IHttpRequestListener<HosDoctorListPageRes>() {
            @Override
            public void onSuccess(HosDoctorListPageRes data, List<HosDoctorListPageRes> dataList, String html) {
                // A null response or empty content clears the saved list by saving null, and
                // leaves the strip as it is.
                if (data == null || Handler_Verify.isListTNull(data.getContent())) {
                    HosDocConfig.saveHosDocInfo(null);
                } else {
                    //保存数据
                    List<DoctorItemDB> docItems = new ArrayList<DoctorItemDB>();
                    //遍历
                    for (int i = 0; i < data.getContent().size(); i++) {
                        HosDoctorListPageDocRes docItem = data.getContent().get(i);
                        // Null entries are skipped, so docItems can end up empty even when content
                        // was not; that empty list is still saved, but nothing is shown.
                        if (docItem != null) {
                            docItems.add(new DoctorItemDB(docItem));
                        }
                    }

                    HosDocConfig.saveHosDocInfo(docItems);

                    if (!Handler_Verify.isListTNull(docItems)) {
                        docListAdapter.refreshDataList(docItems);
                        mainDocContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // kind and errMsg are ignored; whatever list HosDocConfig loads is shown, and an
                // empty or missing one leaves the view unchanged.
                List<DoctorItemDB> docItems = HosDocConfig.loadDocInfo();
                if (!Handler_Verify.isListTNull(docItems)) {
                    docListAdapter.refreshDataList(docItems);
                    mainDocContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        mainDocTvMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                BaseJSONObject param = new BaseJSONObject();
                // The same hosAreaId value of -1L is also sent when a single doctor is opened.
                param.put("hosAreaId", -1L);
                mParent.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCLIST_V1.val(), param);
            }
        });

        // When the config value is blank, the label keeps the text from the layout.
        String docLabel = DynamicConfigUtil.getSysConfig("other", "3", "homeDoctorParam");
        if (!Handler_String.isBlank(docLabel)) {
            mainDocTvLabel.setText(docLabel);
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // One options object is shared by every view holder: RGB_565 uses 2 bytes per pixel
        // instead of 4, and the default avatar is shown while loading, for an empty URI and on
        // failure. Images are cached both in memory and on disk.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar)
                        .showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar)
                        .showImageOnFail(R.drawable.wellebex_app_default_doc_avatar).cacheInMemory(true)
                        .cacheOnDisk(true).build();
        // docListAdapter生成ViewHolder
        docListAdapter = new ListViewDataAdapter<DoctorItemDB>(new ViewHolderCreator<DoctorItemDB>() {
            public ViewHolderBase<DoctorItemDB> createViewHolder(int position) {
                // Holders are created only when the list asks for them, which is after
                // docListAdapter has been assigned; each holder gets the item count at that
                // moment.
                return new HosDocListViewHolder(options, docListAdapter.getCount());
            }
        });

        mainDocLvInfo.setAdapter(docListAdapter);
        mainDocLvInfo.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // Only DoctorItemDB items are acted on; clicks on null or other items do nothing.
                if (parent.getItemAtPosition(position) != null
                     && parent.getItemAtPosition(position) instanceof DoctorItemDB) {
                    DoctorItemDB docInfo = (DoctorItemDB) parent.getItemAtPosition(position);
                    // The analytics event is logged before the detail page is opened.
                    CustomHsAnalyticsManager
                            .collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("HOME-RECOMMENDDOC"));

                    BaseJSONObject param = new BaseJSONObject();
                    param.put("docId", docInfo.getDocId());
                    param.put("docName", docInfo.getName());
                    param.put("docTitle", docInfo.getTitleShown());
                    param.put("docPhoto", docInfo.getHeadPhoto());
                    param.put("sectionName", docInfo.getSectName());
                    param.put("sectionId", docInfo.getSectId());
                    param.put("docGoodAt", docInfo.getGoodAt());
                    // These flags and appointmentDayType 1 are fixed values and do not depend on
                    // the clicked doctor.
                    param.put("docIsFocused", false);
                    param.put("appointmentShowSch", false);
                    param.put("appointmentDayType", 1);
                    param.put("hosAreaId", -1L);
                    mParent.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), param);
                }
            }
        });
    }
}
