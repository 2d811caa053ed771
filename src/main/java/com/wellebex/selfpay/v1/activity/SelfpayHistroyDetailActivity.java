/*
 * Screen showing one self-pay history record. initLayout reads the patient, cost, order and trade
 * identifiers from the launching intent and prepares the toolbar barcode menu, then requests the
 * detail. On success it builds a list header of labelled fields, fills the fee item list and, if
 * the record has a payment code, renders it as a barcode and shows the toolbar button that opens a
 * full code page. A failed request shows a failure view whose click repeats the request. The
 * screen registers for user status changes while alive and closes itself on logout.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SelfpayRequestManager;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHisDetailItemRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHisDetailRes;
import com.wellebex.pay.util.PayTool;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;
import com.wellebex.selfpay.v1.viewholder.SelfPayHistroyDetailViewHolder;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.zxing.enums.QrCodeTypeEnum;
import com.wellebex.zxing.task.CreateQrCodeTask;

import java.util.List;

/**
 * Listens for login and logout through IUserStatusListener and receives barcode rendering results
 * through QrTaskListener.
 */
public class SelfpayHistroyDetailActivity extends WellebexBaseActivity implements IUserStatusListener,CreateQrCodeTask.QrTaskListener{

    @InjectView
    private Toolbar wellebexToolBar;
    private ActionMenuItemView actionMenuItemView;
    @InjectView
    private ListView selfpayDetailListView;
    private ListViewDataAdapter<SelfpayHisDetailItemRes> mAdapter;

    /**
     * 传递过来的数据
     * */
    private long patId;
    /**
     * Each id defaults to -1 when the intent lacks it, and all of them are sent unchanged to the
     * detail request.
     */
    private long costId;
    private long orderId;
    private String tradeNo;

    /**
     * 保存二维码
     */
    private ImageView qrCodeIvImage;
    private LinearLayout qrCodeLL;

    /****保存自助缴费二维码****/
    private String accFeeQrcode;
    /****保存欠费补缴二维码****/
    private String accUnpaidFeeQRCode;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_histroy_detail_v1;
    }
    /**
     * Order matters: the intent ids must be read before the request that uses them, and
     * initViewData must find the menu view before displaySuccessView can show or hide it.
     */
    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy, so logout events reach this screen only while it
        // exists.
        WellebexUserManager.getInstance().register(this);


        //初始化页面
        initWholeView();
        //获取传递数据
        getBundleData();
        //初始化页面数据
        initViewData();
        //获取收费详情
        getHistroyDetail();
    }

    private void getBundleData() {
        Intent mIntent = getIntent();
        if(mIntent != null){
            // A missing extra leaves the value -1 rather than failing; tradeNo may be null.
            patId = mIntent.getLongExtra("patientId", -1);
            costId = mIntent.getLongExtra("costId", -1);
            orderId = mIntent.getLongExtra("orderNo", -1);
            tradeNo = mIntent.getStringExtra("tradeNo");
        }
    }

    /**
     * 初始化页面数据
     */
    private void initViewData() {
        // 加载menu
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_barcode);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        //手动托起actionMenuItemView
        actionMenuItemView = (ActionMenuItemView)wellebexToolBar.findViewById(R.id.toolbarBarCodeBtn);
        // The barcode button starts hidden and appears only when a payment code arrives.
        showToolBarMenu(false);
    }

    /**
     * 是否显示ToolBar右侧的条形码
     */
    private void showToolBarMenu(boolean isShow){
        actionMenuItemView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * 获取收费详情
     * */
    private void getHistroyDetail(){
        //开启加载框
        startProgress();
        // Shows a progress indicator, and every callback path ends it before switching to the
        // success, empty or failure view.
        SelfpayRequestManager.getSelfpayHistroyDetailRes(SelfpayHistroyDetailActivity.this, patId, costId, orderId, tradeNo, new IHttpRequestListener<SelfpayHisDetailRes>() {
            @Override
            public void onSuccess(SelfpayHisDetailRes data, List<SelfpayHisDetailRes> dataList, String html) {
                endProgress();
                if (data != null){
                    setViewByStatus(SUCCESS_VIEW);
                    displaySuccessView(data);
                }else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The failure view's click calls this method again, so the user can retry as many
                // times as needed.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getHistroyDetail();
                    }
                });
            }
        });
    }

    private void displaySuccessView(SelfpayHisDetailRes historyDetail) {

        //加载ListViewHeader
        View listHeader = LayoutInflater.from(this).inflate(R.layout.wellebex_include_selfpay_histroy_detail_header_v1, null);
        qrCodeIvImage = (ImageView)listHeader.findViewById(R.id.qrCodeIvImage);
        qrCodeLL = (LinearLayout)listHeader.findViewById(R.id.qrCodeLL);
        //收费类型名称
        setListHeaderData(listHeader,0,R.id.itemTvFeeName,historyDetail.getCostTypeName());
        //缴费金额
        String dataStr = getString(R.string.wellebex_selfpay_histroy_money_label) + SelfpayUtils.getNumberFormat(2, historyDetail.getTotalFee());
        setListHeaderData(listHeader,0,R.id.itemTvCost,dataStr);
        //订单编号
        setListHeaderData(listHeader,R.id.itemPayOrderLayout,R.id.itemTvOrder,historyDetail.getOrderId() != null ? String.valueOf(historyDetail.getOrderId()) : null);
        //支付方式
        dataStr = PayTool.getPayByChannelName(historyDetail.getPayBy() != null ? String.valueOf(historyDetail.getPayBy()) : null);
        setListHeaderData(listHeader,R.id.itemPayByLayout,R.id.itemTvPayBy,dataStr);
        //支付状态
        setListHeaderData(listHeader,R.id.itemPayStatusLayout,R.id.itemTvPayStatus,historyDetail.getPayStatusName());
        //添加提示
        final TextView payStatusView = (TextView)listHeader.findViewById(R.id.itemTvPayStatus);
        // The explanation icon is added only when the status name is not empty and the status code
        // is 1; its dialog text comes from dynamic system configuration, and nothing is added when
        // that text is blank.
        if(!TextUtils.isEmpty(historyDetail.getPayStatusName()) && historyDetail.getPayStatus() != null && historyDetail.getPayStatus() == 1){
            //获取自助缴费待确认提示文字信息
            final String patStatusExplainConfig = DynamicConfigUtil.getSysConfig(
                    "payFee", "3", "reminderSelfPayAccepted");
            if (!Handler_String.isBlank(patStatusExplainConfig)) {
                //如果有配置,则显示
                try{
                    Drawable drawableRight = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawableRight = getResources().getDrawable(R.drawable.wellebex_userreg_info,null);
                    } else {
                        drawableRight = getResources().getDrawable(R.drawable.wellebex_userreg_info);
                    }
                    if(drawableRight != null){
                        // The icon is scaled to its minimum size divided by 1.3, for example a 39
                        // px width becomes 30 px.
                        drawableRight.setBounds(0, 0, (int)(drawableRight.getMinimumWidth() / 1.3), (int)(drawableRight.getMinimumHeight() / 1.3));
                        payStatusView.setCompoundDrawables(null, null, drawableRight, null);
                        payStatusView.setCompoundDrawablePadding(Handler_System.dip2px(10));
                        payStatusView.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View view) {
                                new MaterialDialog.Builder(SelfpayHistroyDetailActivity.this)
                                        .theme(Theme.LIGHT)
                                        .title(R.string.wellebex_selfpay_detail_status_explain_dialog_title)
                                        .content(patStatusExplainConfig)
                                        .positiveText(R.string.wellebex_selfpay_detail_status_explain_dialog_btn)
                                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                                        .show();
                            }
                        });
                    }

                }catch (Exception ex){
                    //如果图片获取不到的时候捕获异常
                }

            }
        }
        //支付时间
        setListHeaderData(listHeader,R.id.itemPayTimeLayout,R.id.itemTvPayTime,historyDetail.getPayTime());
        //服务指引
        setListHeaderData(listHeader,R.id.itemServiceGuideLayout,R.id.itemTvServiceGuide,historyDetail.getGuideInfo());

        // The header must be attached before setAdapter below so that it appears in the list.
        selfpayDetailListView.addHeaderView(listHeader);
        //加载ListView：没有费用项时也设置适配器，否则表头不显示
        mAdapter = new ListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<SelfpayHisDetailItemRes>() {
            @Override
            public ViewHolderBase<SelfpayHisDetailItemRes> createViewHolder(int viewType) {
                return new SelfPayHistroyDetailViewHolder(SelfpayHistroyDetailActivity.this);
            }
        });
        selfpayDetailListView.setAdapter(mAdapter);
        // An empty or missing cost list leaves the adapter empty, and only the header is shown.
        if (!Handler_Verify.isListTNull(historyDetail.getCostItemVos())) {
            mAdapter.refreshDataList(historyDetail.getCostItemVos());
        }

        //显示二维码控件并获取bitMap对象,如果显示则同时显示条形码
        if (!Handler_String.isBlank(historyDetail.getAccFeeQrcode())) {
            accFeeQrcode = historyDetail.getAccFeeQrcode();
            //加载二维码
            showToolBarMenu(true);
            qrCodeLL.setVisibility(View.VISIBLE);
            createQrCode();
        }else{
            qrCodeLL.setVisibility(View.GONE);
        }
    }

    //设置item的数据
    private void setListHeaderData(View rootView,int layoutId,int childId,String data){
        // Does nothing without a root view or a positive child id. When layoutId is positive, that
        // container is hidden for empty text and shown otherwise, and zero means no container is
        // toggled. Lookup or cast errors are swallowed.
        if(rootView != null && childId > 0){
            try{
                TextView childView = (TextView)rootView.findViewById(childId);
                childView.setText(data);
                if(layoutId > 0){
                    rootView.findViewById(layoutId).setVisibility(TextUtils.isEmpty(data) ? View.GONE : View.VISIBLE);
                }
            }catch (Exception ex){

            }
        }
    }

    /**
     * 初始化二维码
     * */
    private void createQrCode(){
        // Renders accFeeQrcode as a barcode with the app logo, and the bitmap comes back through
        // onQrTaskSuccess.
        CreateQrCodeTask qrTask = new CreateQrCodeTask(this, this, accFeeQrcode, QrCodeTypeEnum.CODE_BAR.getCodeType(), R.drawable.wellebex_app_logo);
        qrTask.execute(0);
    }

    /**
     * 二维码任务回调
     * */
    @Override
    public void onQrTaskStart() {
    }

    @Override
    public void onQrTaskSuccess(Bitmap result) {
        try {
            // Errors while setting the bitmap are logged rather than thrown.
            qrCodeIvImage.setImageBitmap(result);
        }catch (Exception ex){
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onQrTaskFail() {
    }

    /**
     * 菜单点击回调
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The barcode button opens the code page with the same payment code and a combined QR
            // and barcode type.
            if (item.getItemId() == R.id.toolbarBarCodeBtn) {
                // 打开二维码页面
                BaseJSONObject param = new BaseJSONObject();
                param.put("qrTakePsw", accFeeQrcode);
                param.put("qrCodeType",QrCodeTypeEnum.CODE_QR_AND_BAR.getCodeType());
                openNewActivity(SelfpayActionContants.ACTION_SELPAY_QRCODE_V1.val(), param);
            }
            // Returning false reports the click as not consumed.
            return false;
        }
    };


    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen, since the record belongs to the signed-in user's
        // patient.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so the manager stops sending status events to a
        // destroyed screen.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
