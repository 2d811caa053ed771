/*
 * Shows the list of unpaid fee items for a patient and lets the user check payment status and go
 * on to the payment screen. initLayout registers with EventBus and the user manager, reads the
 * intent extras and wires the toolbar and pay button. onResume then loads the detail whenever
 * needRefresh is set, and pendingCallBack fills the adapter, the cost fields and the bottom cost
 * summary. The pay button checks status using the cost ids from the last load and forwards those
 * stored costs to the payment activity. Payment and refresh events set needRefresh or finish the
 * screen, and onDestroy undoes both registrations.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SelfpayRequestManager;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailChildItemRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailChildRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailRes;
import com.wellebex.selfpay.v1.adapter.SelfpayPendingDetailAdapter;
import com.wellebex.selfpay.v1.entity.SelfpayPendingDetailEntity;
import com.wellebex.selfpay.v1.entity.event.SelfPayEvent;
import com.wellebex.selfpay.v1.entity.event.SelfRefreshEvent;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class SelfpayPendingDetailActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private RelativeLayout selfpayLlBottom;
    @InjectView
    private PinnedHeaderListView selfpayPendingDetailListView;
    @InjectView
    private TextView selfpayTvSelfCost;
    @InjectView
    private View selfpayBtnPay;
    @InjectView
    private LinearLayout selfPayFeeLayout;
    @InjectView
    private LinearLayout selfpayLLSelfCost;
    @InjectView
    private TextView selfpayTvSelfCostHint;
    /**
     * Fee list passed in the intent; when it is not blank a successful payment finishes this
     * screen instead of reloading it.
     */
    private String feesJsonStr;
    /**
     * Starts from the intent extra and is replaced only when a response carries a non-null self
     * cost.
     */
    private double selfPayCost;
    private String accessVisitNo;
    private String payType;
    /**
     * Measured height of selfPayFeeLayout, copied into selfpayLlBottom after each successful load.
     */
    private int bottomLayoutHeight;
    /**
     * JSON array of cost ids as strings, rebuilt on each successful load and forwarded as
     * "feeList".
     */
    private JSONArray feeDetailJsonArray;
    private Double totalPayCost;
    private Double medPayCost;
    private String preSettlementType;
    private Double preSettlementCost;
    /**
     * Same cost ids as Long values, passed to the status check; stays null until the first
     * successful load.
     */
    private List<Long> feeDetailCostIds;
    private SelfpayPendingDetailAdapter mAdapter;
    /**
     * Starts true so the first onResume loads the detail; events set it again to reload on the
     * next resume.
     */
    private boolean needRefresh = true;
    private long patId;
    private long pcId;
    private int patCardType;   //就诊卡类型
    private String patCardNo;     //就诊卡信息
    private Double healTcbxFee;
    private Double healGzzfFee;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_pending_detail_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        EventBus.getDefault().register(this);
        WellebexUserManager.getInstance().register(this);
        initWholeView(R.id.wellebexWholeView, R.string.wellebex_selfpay_detail_no_info, false);
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.wellebexLlContainer);
        // The fail hint is changed only when the container has at least two children and the
        // second one is a TextView; otherwise the default fail view is left as it is.
        if (llContainer.getChildCount() >= 2) {
            View view = llContainer.getChildAt(1);
            if (view instanceof TextView) {
                TextView tvFailHint = (TextView) view;
                tvFailHint.setSingleLine(false);
                tvFailHint.setGravity(Gravity.CENTER_HORIZONTAL);
                tvFailHint.setText("费用结算中，若为医保患者\n可能需要等待较长时间");
            }
        }
        // Intent data must be read before any load, and onResume, which does the first load, runs
        // after this setup.
        getBundleData();
        initListAdapter();
        initViewListener();
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing ids default to -1, which loadSelfpayPendingDetail later turns into null.
            patId = intent.getLongExtra("patientId", -1);
            pcId = intent.getLongExtra("patientCardId", -1);
            patCardType = intent.getIntExtra("patientCardType", -1);
            patCardNo = intent.getStringExtra("patientCardNum");
            feesJsonStr = intent.getStringExtra("selfpayFees");
            selfPayCost = intent.getDoubleExtra("selfpayCost", 0);
            accessVisitNo = intent.getStringExtra("selfpayAccessVisitNo");
            payType = intent.getStringExtra("payType");
        }
    }

    private void initViewListener() {
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_histroy);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // 监听toolbar的点击事件，进入门诊历史
                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("patientId", patId);
                openNewActivity(SelfpayActionContants.ACTION_SELPAY_HISTROY_LIST_V1.val(), jsonIntent);
                // Returning false leaves the menu event unconsumed; the history screen is opened
                // with only the patient id.
                return false;
            }
        });
        //点击支付按钮
        selfpayBtnPay.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                checkSelfPayStatus();
            }
        });
    }

    private void initListAdapter() {
        mAdapter = new SelfpayPendingDetailAdapter(this);
        selfpayPendingDetailListView.setPinHeaders(false);
        selfpayPendingDetailListView.setAdapter(mAdapter);
    }

    /**
     * 需要刷新时加载待缴费详情
     */
    @Override
    public void onResume() {
        // The flag is cleared before loading, so later resumes do nothing until a SelfPayEvent or
        // SelfRefreshEvent sets it again.
        if (needRefresh) {
            needRefresh = false;
            loadSelfpayPendingDetail();
        }
        super.onResume();
    }

    /**
     * 加载待缴费详情，费用列表解析失败时按就诊卡查询
     */
    private void loadSelfpayPendingDetail() {
        startProgress();
        // Non-positive ids and a negative card type are sent as null; a card type of 0 is still
        // sent.
        Long mPatId = patId <= 0 ? null : patId;
        Long mPcId = pcId <= 0 ? null : pcId;
        Integer mPatCardType = patCardType < 0 ? null : patCardType;
        try {
            // When feesJsonStr cannot be parsed as a JSON array, the constructor throws and the
            // catch asks for the detail by patient and card id instead. Both requests report to
            // pendingCallBack.
            SelfpayRequestManager.getSelfpayPendingDetailRes(this, mPatId, new JSONArray(feesJsonStr), mPatCardType, patCardNo, 1, accessVisitNo, pendingCallBack);
        } catch (Exception e) {
            SelfpayRequestManager.getSelfpayPendingDetailRes(this, mPatId, mPcId, pendingCallBack);
        }
    }

    /**
     * 点击支付按钮检测缴费状态
     */
    private void checkSelfPayStatus() {
        showProgressDialog(this);
        // Sends the cost ids collected by the last successful detail load; on success it goes
        // straight to the payment screen.
        SelfpayRequestManager.checkSelfPayStatusRes(this, patId, feeDetailCostIds, true, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean o, List<Boolean> list, String s) {
                cancelProgressDialog();
                startSelfpayActivity();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                //600006035311200：有费用以及处于缴费状态提示
                String toastStr = null;
                // Only this error kind shows a dialog, whose confirm button reloads the detail;
                // every other failure shows its message as a toast.
                if ("600006035311200".equals(kind)) {
                    toastStr = errMsg;
                }
                if (toastStr != null) {
                    showPromptDialog(toastStr);
                } else {
                    ToastUtil.showCustomToast(SelfpayPendingDetailActivity.this, errMsg);
                }
            }
        });
    }

    /**
     * 提示弹窗
     */
    private void showPromptDialog(String content) {
        new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(content).positiveText(android.R.string.yes).positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                loadSelfpayPendingDetail();
            }
        }).show();
    }

    /**
     * 跳转交费界面
     */
    private void startSelfpayActivity() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("patientId", patId);
        param.put("patientCardId", pcId);
        param.put("selfpayCost", selfPayCost);
        // These values come from the last successful detail response and may be null if the
        // response left them out.
        param.put("selfpayTotalCost", totalPayCost);
        param.put("selfpayMedCost", medPayCost);
        param.put("preSettlementCost", preSettlementCost);
        param.put("preSettlementType", preSettlementType);
        param.put("payType", payType);
        param.put("healTcbxFee", healTcbxFee);
        param.put("healGzzfFee", healGzzfFee);
        // feeList is sent as the string form of the cost id array, for example ["101","102"] for
        // cost ids 101 and 102.
        param.put("feeList", feeDetailJsonArray != null ? feeDetailJsonArray.toString() : null);
        openNewActivity(SelfpayActionContants.ACTION_SELPAY_PENDING_PAY_V1.val(), param);
    }

    /**
     * 交费成功响应处理
     */
    public void onEventMainThread(SelfPayEvent selfPayEvent) {
        // Failed payment events are ignored and leave needRefresh unchanged.
        if (selfPayEvent.isSuccess()) {
            //如果是从带费项目列表进入界面，则直接finish
            if (!Handler_String.isBlank(feesJsonStr)) {
                finish();
            } else {
                //更新列表中的费项数据
                needRefresh = true;
            }
        }
    }

    /**
     * 标记需要重新拉取待缴费详情
     */
    public void onEventMainThread(SelfRefreshEvent selfRefreshEvent) {
        needRefresh = true;
    }

    /**
     * 待缴费详情回调
     * SelfpayPendingDetailRes->SelfpayPendingDetailEntity给Adapter使用
     */
    IHttpRequestListener<SelfpayPendingDetailRes> pendingCallBack = new IHttpRequestListener<SelfpayPendingDetailRes>() {

        @Override
        public void onSuccess(SelfpayPendingDetailRes res, List<SelfpayPendingDetailRes> list, String s) {
            endProgress();
            // A null response or one with no children shows the empty view and keeps all earlier
            // costs and adapter data.
            if (res != null && !Handler_Verify.isListTNull(res.getChilds())) {
                if (res.getUnpaidFeeTypeName() != null) {
                    payType = res.getUnpaidFeeTypeName();
                }
                //获取列表数据
                List<SelfpayPendingDetailChildItemRes> items = new ArrayList<>();
                feeDetailJsonArray = new JSONArray();
                // The list is created once and cleared on each load, so ids from an earlier
                // response never carry over.
                if (feeDetailCostIds == null) {
                    feeDetailCostIds = new ArrayList<>();
                }
                feeDetailCostIds.clear();
                for (SelfpayPendingDetailChildRes child : res.getChilds()) {
                    // Only positive cost ids are kept, but the items of every child are gathered
                    // whatever its id.
                    if (child.getCostId() != null && child.getCostId() > 0) {
                        feeDetailJsonArray.put(String.valueOf(child.getCostId()));
                        feeDetailCostIds.add(child.getCostId());
                    }
                    if (!Handler_Verify.isListTNull(child.getItems())) {
                        items.addAll(child.getItems());
                    }
                }
                //子条目分组
                HashSet<String> categoryList = new HashSet<>();
                for (SelfpayPendingDetailChildItemRes item : items) {
                    // A null sort item counts as the empty category, so null and "" items end up
                    // in one section.
                    categoryList.add(item.getSortItem() == null ? "" : item.getSortItem());
                }
                List<SelfpayPendingDetailEntity> entities = new ArrayList<>();
                // Sections follow the HashSet's iteration order, except the empty category, which
                // is moved to the front. Items with sort items "A", null, "B", "A" give an ""
                // section with one item first, then "A" with two items and "B" with one, in hash
                // order.
                for (String category : categoryList) {
                    List<SelfpayPendingDetailChildItemRes> itemList = new ArrayList<>();
                    for (SelfpayPendingDetailChildItemRes item : items) {
                        if (category.equals(item.getSortItem() == null ? "" : item.getSortItem())) {
                            itemList.add(item);
                        }
                    }
                    SelfpayPendingDetailEntity entity = new SelfpayPendingDetailEntity();
                    entity.setSectionName(category);
                    entity.setItems(itemList);
                    if ("".equals(category)) {
                        entities.add(0, entity);
                    } else {
                        entities.add(entity);
                    }
                }
                //更新adapter
                mAdapter.updateDatas(entities);
                //显示医保或者自费
                if (res.getSelfCost() != null) {
                    selfPayCost = res.getSelfCost();
                }
                // Unlike selfPayCost, these fields are overwritten even when the response value is
                // null.
                totalPayCost = res.getTotalCost();
                medPayCost = res.getHealCost();
                healTcbxFee = (res.getHealTcbxFee());
                healGzzfFee = (res.getHealGzzfFee());
                preSettlementType = res.getPreSettlementType();
                preSettlementCost = res.getPreSettlementCost();

                String intentPayCost = SelfpayUtils.getNumberFormat(2, selfPayCost);
                selfpayTvSelfCost.setText(Handler_String.isEmpty(intentPayCost) ? "" : getString(R.string.wellebex_selfpay_detail_money_label) + intentPayCost);
                // A null total cost hides the whole summary, even if the deductions are present.
                if (totalPayCost == null) {
                    selfpayTvSelfCostHint.setVisibility(View.GONE);
                } else {
                    StringBuilder sBuilder = new StringBuilder();
                    // Always true inside this branch, so the total line is always the first line
                    // of the summary.
                    if (totalPayCost != null) {
                        sBuilder.append(getString(R.string.wellebex_selfpay_pay_total_cost_label)).append(" ¥").append(SelfpayUtils.getNumberFormat(2, totalPayCost));
                        sBuilder.append("\n");
                    }
                    if (healTcbxFee != null) {
                        sBuilder.append(getString(R.string.wellebex_selfpay_pay_med_tcbxcost_label)).append(" -¥").append(SelfpayUtils.getNumberFormat(2, healTcbxFee));
                        sBuilder.append("\n");
                    }
                    if (healGzzfFee != null) {
                        sBuilder.append(getString(R.string.wellebex_selfpay_pay_med_gzzfcost_label)).append(" -¥").append(SelfpayUtils.getNumberFormat(2, healGzzfFee));
                        sBuilder.append("\n");
                    }
                    // The single medical-cost deduction is shown only when neither split fee is
                    // present, so the same deduction is not listed twice.
                    if (medPayCost != null && healTcbxFee == null && healGzzfFee == null) {
                        sBuilder.append(getString(R.string.wellebex_selfpay_pay_med_cost_label)).append(" -¥").append(SelfpayUtils.getNumberFormat(2, medPayCost));
                        sBuilder.append("\n");
                    }
                    // The pre-settlement line needs both a type and a cost, and uses the type text
                    // as its label; it is added last with no trailing newline.
                    if (!Handler_String.isBlank(preSettlementType) && preSettlementCost!=null) {
                        sBuilder.append(preSettlementType).append(": -¥").append(SelfpayUtils.getNumberFormat(2, preSettlementCost));
                    }
                    selfpayTvSelfCostHint.setText(sBuilder.toString());
                    selfpayTvSelfCostHint.setVisibility(View.VISIBLE);
                }
                // Passing 0 for both specs measures the layout unconstrained, so it reports the
                // height its content needs now that the summary may have gained or lost lines.
                selfPayFeeLayout.measure(0, 0);
                bottomLayoutHeight = selfPayFeeLayout.getMeasuredHeight();
                ViewGroup.LayoutParams params = selfpayLlBottom.getLayoutParams();
                // The bottom container is given that height so the new summary is not clipped.
                params.height = bottomLayoutHeight;
                selfpayLlBottom.setLayoutParams(params);
                //展示数据
                setViewByStatus(SUCCESS_VIEW);
            } else {
                setViewByStatus(EMPTY_VIEW);
            }
        }

        @Override
        public void onFail(String s, String s1) {
            endProgress();
            // Tapping the fail view retries the same load, which goes down the same intent-based
            // or card-based path.
            setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    loadSelfpayPendingDetail();
                }
            });
        }
    };

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen, because the shown data belongs to the logged-in user's
        // patient.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initLayout, so neither EventBus nor the user manager
        // calls a destroyed activity.
        EventBus.getDefault().unregister(this);
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
