/*
 * Turns one registration record, taken from either a detail or a list response, into a status
 * label and up to three action buttons, and carries out the action behind each button. The
 * constructors copy the record's fields and read feature switches from dynamic configuration.
 * Callers then supply the views with setViews, the activity with setContext and, optionally, the
 * order time and a reorder view, and only after that call doOperation. doOperation resets the
 * buttons, picks each button's label, tag and visibility from regStatus, and attaches one click
 * listener that routes each tag to an IReservationOperateListener method. Those methods open other
 * screens through the activity, some after a confirmation dialog or a server request that shows a
 * progress dialog while it runs.
 */
package com.wellebex.register.v1.config;

import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.DiagnosisActionContants;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager.RegStatusV2Enum;
import com.wellebex.netbus.v1.response.register.RegisterDetailRes;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.register.v1.event.MyRegDeleteEvent;
import com.wellebex.register.v1.listener.IReservationOperateListener;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * The listener methods are public and can be called directly. The click listener built in
 * doOperation is what normally reaches them, and it passes the record fields stored on this
 * object.
 */
public class OrderStatusConfig implements IReservationOperateListener {
    /**
     * These eight strings are stored as view tags on the buttons and compared in the click
     * listener. A button's tag, not its slot, decides its action: slot 1 can mean cancel, delete
     * or out depending on the status.
     */
    private final static String REORDER = "reorder";
    private final static String EVALUATE = "evaluate";
    private final static String CANCEL = "cancel";
    private final static String OUT = "out";
    private final static String COMPLAINT = "complaint";
    private final static String PAY = "pay";
    private final static String DELETE = "delete";
    private final static String CERTIFICATE = "certificate";

    /**
     * All states share the same three buttons, and doOperation reassigns their text, background
     * and tag on every call.
     */
    private TextView myRegBtn1;
    private TextView myRegBtn2;
    private TextView myRegBtn3;
    /**
     * Used only when a cancel or out button is clicked. It stays null unless setOrderTime is
     * called before the click, because the listener reads the field at click time.
     */
    private String orderTime;
    private long regId;
    /**
     * Boxed so that a missing value can be seen. A null regType makes doOperation attach no
     * listener and show no button, while a null regStatus is handled as an outdated record.
     */
    private Integer regStatus;
    private String regText;
    private long patId;
    private String docName;
    private long docId;
    private long deptId;
    private long hosDistId;
    private String deptName;
    /**
     * Every action handler uses this activity to open screens, dialogs and progress indicators
     * without a null check, so setContext must run before any button can be clicked.
     */
    private WellebexBaseActivity mContext;
    private View reOrderView;
    private Integer regType;
    private String patName;
    /**
     * May be a CustomRegInfoView or a TextView. setText and setTextColor ignore any other view
     * type and a null view.
     */
    private View myRegTvStatus;
    private View myRegBtnContainer;
    /**
     * Set to true only in the UnPay branch of doOperation and never set back to false, so it means
     * something only after doOperation has run.
     */
    private boolean isUnPay = false;
    /**
     * Defaults to true, so the evaluate button stays hidden unless the record explicitly reports
     * "N".
     */
    private boolean hasCommented = true; // 是否已评论
    private boolean isEvaluateRecord = true; // 是否评价根据配置开放
    /**
     * Each switch below starts true. initConfig turns it off only when its config value is exactly
     * "0"; a null value or any other string leaves the feature on.
     */
    private boolean isComplaint = true; // 添加病情根据配置开放
    private boolean isEvaluate = true;  // 评价根据配置开放
    private boolean isCertificate = true;//电子证明根据配置开放
    private boolean isCancelReg=true;//取消预约按钮配置
    private boolean isCancelNow=true;//线上取退号按钮项配置
    /**
     * Kept boxed and passed unchanged to the complaint screen, so a null value reaches that screen
     * as null.
     */
    private Long pcId;

    /**
     * Copies the detail response's fields in the same order as the list constructor, so both
     * sources produce identical behaviour.
     */
    public OrderStatusConfig(RegisterDetailRes regDetailResInfo) {
        regStatus = regDetailResInfo.getRegStatus();
        regText = regDetailResInfo.getRegText();
        regType = regDetailResInfo.getRegType();
        regId = regDetailResInfo.getRegId();
        patId = regDetailResInfo.getPatId();
        deptName = regDetailResInfo.getDeptName();
        docName = regDetailResInfo.getDocName();
        patName = regDetailResInfo.getPatName();
        deptId = regDetailResInfo.getDeptId();
        docId = regDetailResInfo.getDocId();
        hosDistId = regDetailResInfo.getHosDistId();
        pcId = regDetailResInfo.getPcId();
        // The constant sits on the left of equals, so a null comment flag is allowed and keeps
        // hasCommented true.
        if ("N".equals(regDetailResInfo.getHavaComment())) {
            this.hasCommented = false;
        }
        // Runs last, so the switches reflect the configuration at construction time. Later
        // configuration changes are not seen by this instance.
        initConfig();
    }

    /**
     * The list response gives the same fields under the same getter names, so a list row and a
     * detail page render alike.
     */
    public OrderStatusConfig(RegisterListRes regListResInfo) {
        regStatus = regListResInfo.getRegStatus();
        regText = regListResInfo.getRegText();
        regType = regListResInfo.getRegType();
        regId = regListResInfo.getRegId();
        patId = regListResInfo.getPatId();
        deptName = regListResInfo.getDeptName();
        docName = regListResInfo.getDocName();
        patName = regListResInfo.getPatName();
        deptId = regListResInfo.getDeptId();
        docId = regListResInfo.getDocId();
        hosDistId = regListResInfo.getHosDistId();
        pcId = regListResInfo.getPcId();
        if ("N".equals(regListResInfo.getHavaComment())) {
            this.hasCommented = false;
        }
        initConfig();
    }

    /**
     * 获取动态配置，根据配置显示相应功能
     */
    private void initConfig() {

        // Each lookup is DynamicConfigUtil.getSysConfig(module, "2", key). For example,
        // "isAddIllnessState" returning "0" hides every complaint button, while returning "1" or
        // null keeps them.
        String isEvaluateRecord = DynamicConfigUtil.getSysConfig("other", "2", "isEvaluateDoctor");
        if (isEvaluateRecord != null && isEvaluateRecord.equals("0")) {
            this.isEvaluateRecord = false;
        }

        String isEvaluate = DynamicConfigUtil.getSysConfig("other", "2", "isEvaluateButton");
        if (isEvaluate != null && isEvaluate.equals("0")) {
            this.isEvaluate = false;
        }

        String isComplaint = DynamicConfigUtil.getSysConfig("register", "2", "isAddIllnessState");
        if (isComplaint != null && isComplaint.equals("0")) {
            this.isComplaint = false;
        }

        String isCertificate = DynamicConfigUtil.getSysConfig("register", "2", "isHosDigitalEvidence");
        if (isCertificate != null && isCertificate.equals("0")) {
            this.isCertificate = false;
        }

        // isCancelReg controls the out button for regType 0 and isCancelNow controls it for
        // regType 1. Both are read only in the Payed branch of doOperation.
        String isCancelReg = DynamicConfigUtil.getSysConfig("register","2","isReturnRegister");
        if(isCancelReg != null&&isCancelReg.equals("0")){
            this.isCancelReg = false;
        }
        String isCancelNow = DynamicConfigUtil.getSysConfig("register","2","isReturnRegisterNow");
        if(isCancelNow != null&&isCancelNow.equals("0")){
            this.isCancelNow = false;
        }
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Must be set before doOperation, because the click listener is attached to this view only
     * inside doOperation.
     */
    public void setReOrderView(View reOrderView) {
        this.reOrderView = reOrderView;
    }

    public void setContext(WellebexBaseActivity context) {
        this.mContext = context;
    }

    /**
     * doOperation uses the three buttons and the container without null checks, so this must run
     * first. Only the status view may be null.
     */
    public void setViews(TextView myRegBtn1, TextView myRegBtn2, TextView myRegBtn3, View myRegTvStatus, View myRegBtnContainer) {
        this.myRegBtn1 = myRegBtn1;
        this.myRegBtn2 = myRegBtn2;
        this.myRegBtn3 = myRegBtn3;
        this.myRegTvStatus = myRegTvStatus;
        this.myRegBtnContainer = myRegBtnContainer;
    }

    /**
     * A record can be rendered again by calling this again with new views or settings. Each call
     * rebuilds the label, buttons and listeners from the current fields.
     */
    public void doOperation() {
        // Resetting first makes the result depend only on this record. Labels, colors and
        // visibility left by an earlier call on the same views are cleared before any state branch
        // runs.
        setText("");
        setTextColor(getColor(R.color.wellebex_app_color_54_black));
        myRegBtn1.setTextColor(getColor(R.color.wellebex_app_color_87_black));
        myRegBtn2.setTextColor(getColor(R.color.wellebex_app_color_87_black));
        myRegBtn3.setTextColor(getColor(R.color.wellebex_app_color_87_black));
        myRegBtn1.setVisibility(View.GONE);
        myRegBtn2.setVisibility(View.GONE);
        myRegBtn3.setVisibility(View.GONE);
        myRegBtnContainer.setVisibility(View.GONE);
        // With a null regType the label stays empty and gray, every button and the container stay
        // hidden, and no click listener is attached.
        if (regType != null) {
            if (regStatus != null) {
                // A blank regText shows an empty label instead of the raw text.
                setText(Handler_String.isBlank(regText) ? "" : regText);
                setTextColor(getColor(R.color.wellebex_app_color_87_black));
                // Register state: cancel goes in slot 2 and complaint in slot 3. The complaint
                // button appears only when isComplaint is on, while the cancel button always
                // appears.
                if (regStatus == RegStatusV2Enum.Register.getCode()) {
                    myRegBtn2.setText(R.string.wellebex_reg_detail_cancel_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(CANCEL);
                    myRegBtn3.setText(R.string.wellebex_reg_detail_complaint_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(COMPLAINT);
                    myRegBtn2.setVisibility(View.VISIBLE);
                    if (isComplaint) {
                        myRegBtn3.setVisibility(View.VISIBLE);
                    }
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegStatusV2Enum.UnPay.getCode()) {
                    // UnPay state: cancel, complaint and pay, with pay given the orange background
                    // and emphasized color. isUnPay is raised here so callers can check it with
                    // isUnPay() afterwards.
                    setTextColor(getColor(R.color.wellebex_my_reg_status_color));
                    myRegBtn1.setText(R.string.wellebex_reg_detail_cancel_reg_btn);
                    myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn1.setTag(CANCEL);
                    myRegBtn2.setText(R.string.wellebex_reg_detail_complaint_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(COMPLAINT);
                    myRegBtn3.setText(R.string.wellebex_reg_detail_pay_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_orange);
                    myRegBtn3.setTextColor(getColor(R.color.wellebex_app_color_emphasize));
                    myRegBtn3.setTag(PAY);
                    isUnPay = true; // 待支付
                    myRegBtn1.setVisibility(View.VISIBLE);
                    if (isComplaint) {
                        myRegBtn2.setVisibility(View.VISIBLE);
                    }
                    myRegBtn3.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegStatusV2Enum.PayFail.getCode()) {
                    // PayFail state: delete and reorder, both always visible, with no
                    // configuration switch involved.
                    myRegBtn1.setText(R.string.wellebex_reg_detail_delete_btn);
                    myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn1.setTag(DELETE);
                    myRegBtn2.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(REORDER);
                    myRegBtn1.setVisibility(View.VISIBLE);
                    myRegBtn2.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegStatusV2Enum.Paying.getCode() || regStatus == RegStatusV2Enum.Registering.getCode()) {
                    // Paying and Registering only recolor the label. No button is shown and the
                    // container stays hidden from the reset.
                    setTextColor(getColor(R.color.wellebex_app_color_primary));
                } else if (regStatus == RegStatusV2Enum.Payed.getCode()) {
                    // Payed state: the out button shows only for regType 0 with isCancelReg on, or
                    // regType 1 with isCancelNow on. For example, regType 1 with
                    // isReturnRegisterNow set to "0" hides it, and any regType other than 0 or 1
                    // never shows it.
                    myRegBtn1.setText(R.string.wellebex_reg_detail_out_reg_btn);
                    myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn1.setTag(OUT);
                    myRegBtn2.setText(R.string.wellebex_reg_detail_complaint_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(COMPLAINT);
                    myRegBtn3.setText(R.string.wellebex_reg_detail_certificate_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(CERTIFICATE);
                    if ((regType == 0 && isCancelReg)|| (regType==1&&isCancelNow)){
                        myRegBtn1.setVisibility(View.VISIBLE);
                    }
                    if (isComplaint) {
                        myRegBtn2.setVisibility(View.VISIBLE);
                    }
                    if (isCertificate) {
                        myRegBtn3.setVisibility(View.VISIBLE);
                    }
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegStatusV2Enum.Backing.getCode()) {
                    // Backing state offers only reorder, placed in slot 3 so it sits at the end of
                    // the row.
                    myRegBtn3.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(REORDER);
                    myRegBtn3.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegStatusV2Enum.InValid.getCode() || regStatus == RegStatusV2Enum.Cancel.getCode() ||
                        regStatus == RegStatusV2Enum.Backed.getCode() || regStatus == RegStatusV2Enum.OutDate.getCode()) {
                    // InValid, Cancel, Backed and OutDate records offer delete and reorder in
                    // slots 2 and 3.
                    myRegBtn2.setText(R.string.wellebex_reg_detail_delete_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(DELETE);
                    myRegBtn3.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(REORDER);
                    myRegBtn2.setVisibility(View.VISIBLE);
                    myRegBtn3.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegStatusV2Enum.Consulted.getCode() || regStatus == RegStatusV2Enum.OutTreatDate.getCode()) {
                    // Consulted and OutTreatDate records offer delete and reorder. Evaluate
                    // appears only when isEvaluate is on and hasCommented is false; for example, a
                    // comment flag of "N" with isEvaluateButton unset shows it.
                    myRegBtn1.setText(R.string.wellebex_reg_detail_delete_btn);
                    myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn1.setTag(DELETE);
                    myRegBtn2.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(REORDER);
                    myRegBtn3.setText(R.string.wellebex_reg_detail_evaluate_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_orange);
                    myRegBtn3.setTextColor(getColor(R.color.wellebex_app_color_emphasize));
                    myRegBtn3.setTag(EVALUATE);
                    myRegBtn1.setVisibility(View.VISIBLE);
                    myRegBtn2.setVisibility(View.VISIBLE);
                    if (isEvaluate && !hasCommented) {
                        myRegBtn3.setVisibility(View.VISIBLE);
                    }
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegStatusV2Enum.Refunded.getCode() || regStatus == RegStatusV2Enum.Taked.getCode() ||
                        regStatus == RegStatusV2Enum.Reged.getCode()) {
                    // Refunded, Taked and Reged records offer only delete. A status code that
                    // matches no branch keeps its label but shows no button.
                    myRegBtn3.setText(R.string.wellebex_reg_detail_delete_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(DELETE);
                    myRegBtn3.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // A null regStatus replaces regText with the outdated label. The buttons follow
                // the Consulted layout, except that evaluate keeps the white background and
                // default text color.
                setText(getString(R.string.wellebex_reg_status_outdate_label));
                setTextColor(getColor(R.color.wellebex_app_color_87_black));
                myRegBtn1.setText(R.string.wellebex_reg_detail_delete_btn);
                myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                myRegBtn1.setTag(DELETE);
                myRegBtn2.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                myRegBtn2.setTag(REORDER);
                myRegBtn3.setText(R.string.wellebex_reg_detail_evaluate_reg_btn);
                myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                myRegBtn3.setTag(EVALUATE);
                myRegBtn1.setVisibility(View.VISIBLE);
                myRegBtn2.setVisibility(View.VISIBLE);
                if (isEvaluate && !hasCommented) {
                    myRegBtn3.setVisibility(View.VISIBLE);
                }
                myRegBtnContainer.setVisibility(View.VISIBLE);
            }
            // One listener serves every button and the reorder view. It checks the view id before
            // the tag, so the reorder view works even though it has no tag.
            OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (reOrderView != null && v.getId() == reOrderView.getId()) {
                        // The reorder view passes false for showSch, while a REORDER button passes
                        // true. That flag becomes appointmentShowSch on the doctor screen.
                        onReOrder(docId, docName, hosDistId, deptId, deptName, false);
                    } else {
                        // String.valueOf turns a null tag into "null", which matches no constant,
                        // so clicking an untagged view does nothing.
                        String tag = String.valueOf(v.getTag());
                        if (tag.equals(REORDER)) {
                            onReOrder(docId, docName, hosDistId, deptId, deptName, true);
                        } else if (tag.equals(EVALUATE)) {
                            onEvaluate(regId, patId);
                        } else if (tag.equals(CANCEL)) {
                            // Without a doctor, the department name moves into the doctor slot and
                            // the section becomes null. For example, docName null and deptName "X"
                            // gives offName null and docName "X".
                            onCancel(regId, patId, false, docName == null ? null : deptName, docName == null ? deptName : docName, patName, orderTime, regType);
                        } else if (tag.equals(OUT)) {
                            // OUT differs from CANCEL only by passing true for hasPayed, which
                            // makes onCancel ask for confirmation first.
                            onCancel(regId, patId, true, docName == null ? null : deptName, docName == null ? deptName : docName, patName, orderTime, regType);
                        } else if (tag.equals(COMPLAINT)) {
                            onComplaint(regId, patId,pcId);
                        } else if (tag.equals(PAY)) {
                            onPay(regId);
                        } else if (tag.equals(DELETE)) {
                            onDelete(regId);
                        } else if (tag.equals(CERTIFICATE)) {
                            //电子证明
                            onCertificate();
                        }
                    }
                }
            };
            // Listeners are attached again on each doOperation call, replacing those from earlier
            // calls on the same views.
            myRegBtn1.setOnClickListener(viewOnClickListener);
            myRegBtn2.setOnClickListener(viewOnClickListener);
            myRegBtn3.setOnClickListener(viewOnClickListener);
            if (reOrderView != null) {
                reOrderView.setOnClickListener(viewOnClickListener);
            }
        }
    }

    /**
     * Picks the setter by the view's runtime type. The label may be a CustomRegInfoView, whose
     * content text is set rather than a plain TextView's text.
     */
    private void setText(String text) {
        if (myRegTvStatus != null) {
            if (myRegTvStatus instanceof CustomRegInfoView) {
                ((CustomRegInfoView) myRegTvStatus).setContentText(text);
            } else if (myRegTvStatus instanceof TextView) {
                ((TextView) myRegTvStatus).setText(text);
            }
        }
    }

    private void setTextColor(int color) {
        if (myRegTvStatus != null) {
            if (myRegTvStatus instanceof CustomRegInfoView) {
                ((CustomRegInfoView) myRegTvStatus).setContentTextColor(color);
            } else if (myRegTvStatus instanceof TextView) {
                ((TextView) myRegTvStatus).setTextColor(color);
            }
        }
    }

    /**
     * Resolves colors through the application obtained from Ioc, not through mContext, so
     * doOperation can run before setContext.
     */
    private int getColor(int resid) {
        return Ioc.getIoc().getApplication().getResources().getColor(resid);
    }

    private String getString(int resid) {
        return Ioc.getIoc().getApplication().getResources().getString(resid);
    }

    @Override
    public void onReOrder(final long docId, final String docName, final long hosDistId, final long deptId, final String deptName, boolean showSch) {
        // A doctor takes priority: a non-zero docId opens the doctor detail screen. Otherwise a
        // non-zero deptId opens the department screen, and when both are 0 nothing opens.
        if (docId != 0) {//显示专家详情界面
            BaseJSONObject param = new BaseJSONObject();
            param.put("docId", docId);
            param.put("clinicId", deptId);
            param.put("docName", docName);
            param.put("appointmentShowSch", showSch);
            param.put("appointmentDayType", 1);
            // A district id of 0 is sent as -1. For example, hosDistId 0 gives hosAreaId -1, while
            // 5 stays 5.
            param.put("hosAreaId", hosDistId == 0 ? -1 : hosDistId);
            mContext.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), param);
        } else if (deptId != 0) {
            BaseJSONObject param = new BaseJSONObject();
            param.put("hosAreaId", hosDistId == 0 ? -1 : hosDistId);
            param.put("appointmentDayType", 1);
            param.put("clinicId", deptId);
            param.put("clinicName", deptName);
            mContext.openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPTDETAIL_V1.val(), param);
        }

    }

    @Override
    public void onEvaluate(long regId, long patId) {
        try {
            // The config value is a format template filled with, in order, the hospital id, the
            // constant 1, regId and patId. A null template opens nothing. Any exception, including
            // a template whose placeholders don't fit these arguments, is caught and opens
            // nothing.
            String articlelUrl = DynamicConfigUtil.getSysConfig("query", "2", "querySurveyQueWebAddr");
            if (articlelUrl != null) {
                articlelUrl = String.format(articlelUrl, WellebexServerManager.getWellebexHosId(), 1, regId, patId);
                BaseJSONObject params = new BaseJSONObject();
                params.put("articlelUrl", articlelUrl);
                // Request code 1002 means the survey's result comes back to the activity's result
                // handler, not to this object.
                mContext.openNewActivityForResult(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), 1002, params);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCancel(final long regId, final long patId, final boolean hasPayed, final String offName,
                         final String docName, final String patName, final String orderTime, final Integer regType) {
        // A paid registration asks for confirmation first. An unpaid one goes straight to the
        // detail fetch in cancelOrder.
        if (hasPayed) {
            new MaterialDialog.Builder(mContext).theme(Theme.LIGHT)
                    .content(R.string.wellebex_reg_detail_cancel_reg_toast)
                    .positiveText(android.R.string.yes)
                    .negativeText(android.R.string.cancel)
                    .positiveColor(getColor(R.color.wellebex_reg_detail_dialog_positive_color))
                    .negativeColor(getColor(R.color.wellebex_reg_detail_dialog_negative_color))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            cancelOrder(regId, patId, true, offName, docName, patName, orderTime, regType);
                        }
                    }).show();
        } else {
            cancelOrder(regId, patId, false, offName, docName, patName, orderTime, regType);
        }
    }

    private void cancelOrder(final long regId, final long patId, final boolean hasPayed, final String offName,
                             final String docName, final String patName, final String orderTime, final Integer regType) {
        // The cancel screen needs the ID card number, refundable fee and doctor title, which this
        // object does not hold, so a fresh detail is fetched first. A null result closes the
        // progress dialog and opens nothing.
        mContext.showProgressDialog(mContext);
        RegisterRequestManager.getRegDetailV2Res(mContext, regId, new IHttpRequestListener<RegisterDetailRes>() {
            @Override
            public void onSuccess(RegisterDetailRes t, List<RegisterDetailRes> tArray, String html) {
                mContext.cancelProgressDialog();
                if (t != null) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("patientId", patId);
                    param.put("patientName", patName);
                    param.put("patientIdCard", t.getIdCardNo());
                    param.put("regDetailId", regId);
                    // The amount shown comes from the fresh response's refundable fee, not from
                    // any fee stored earlier.
                    param.put("regDetailCost", t.getCanRefundFee());
                    param.put("regDetailTime", orderTime);
                    param.put("regDetailPayed", hasPayed);
                    // Here the raw regType is sent, while onPay sends regType + 1. For example,
                    // regType 0 gives 0 here and 1 on the payment screen.
                    param.put("appointmentDayType", regType);
                    param.put("docName", docName);
                    param.put("docTitle", t.getTitleShown());
                    param.put("sectionName", offName);
                    mContext.openNewActivity(RegisterActionContants.ACTION_REGISTER_REGCANCEL_V1.val(), param);
                }
            }

            @Override
            public void onFail(String errKind, String errMsg) {
                mContext.cancelProgressDialog();
            }
        });
    }

    @Override
    public void onComplaint(Long regId, Long patId,Long pcId) {
        // bizType is fixed at 1. regId, patId and pcId are boxed, so a null value is put into the
        // parameters as is.
        BaseJSONObject param = new BaseJSONObject();
        param.put("bizType", 1);
        param.put("bizId", regId);
        param.put("patId", patId);
        param.put("pcId", pcId);
        mContext.openNewActivity(DiagnosisActionContants.ACTION_DIAGNOSIS_ENTRY_V1.val(), param);
    }

    @Override
    public void onPay(long regId) {
        // The progress dialog stays up across both requests and is closed by whichever callback
        // ends the chain.
        mContext.showProgressDialog(mContext);
        // Any successful response moves on to a fresh detail fetch, which supplies the fee fields.
        // On failure the progress dialog is closed; the network layer shows the message.
        RegisterRequestManager.checkPayableRes(mContext, regId, new IHttpRequestListener<Boolean>() {

            @Override
            public void onSuccess(Boolean t, List<Boolean> tArray, String html) {
                RegisterRequestManager.getRegDetailV2Res(mContext, regId, new IHttpRequestListener<RegisterDetailRes>() {
                    @Override
                    public void onSuccess(RegisterDetailRes t, List<RegisterDetailRes> tArray, String html) {
                        mContext.cancelProgressDialog();
                        if (t != null) {
                            // yearflag becomes true only when the first four characters of the
                            // payable start time parse as an integer. A null, short or non-numeric
                            // value leaves it false.
                            boolean yearflag = false;
                            try {
                                Integer.parseInt(t.getPayAbleStartTime().substring(0, 4));
                                yearflag = true;
                            } catch (Exception e) {
                            }
                            // Exceptions drive the outcome here. Only a start time still in the
                            // future reaches the toast; the deliberate throws below, and any parse
                            // failure, fall into the catch block that opens the payment screen.
                            try {
                                Handler_Time curentTime = Handler_Time.getInstance();
                                Handler_Time ht;
                                if (yearflag) {
                                    ht = Handler_Time.getInstance(t.getPayAbleStartTime());
                                } else {
                                    // A start time without a year gets the current year. If its
                                    // month is earlier than the current month, it is moved to next
                                    // year; for example, current month 12 with payable month 1
                                    // becomes next year's month 1.
                                    ht = Handler_Time.getInstance(curentTime.getYearStr() + "-" + t.getPayAbleStartTime());
                                    if (ht.getMonth() < curentTime.getMonth()) {// 跨年业务
                                        ht.set(Calendar.YEAR, ht.getYear() + 1);
                                    }
                                }
                                if (ht == null)
                                    throw new NullPointerException();
                                // When the current time has reached the start time, the throw
                                // sends control to the catch block, so paying is allowed.
                                if (System.currentTimeMillis() >= ht.getTimeInMillis())
                                    throw new IllegalArgumentException();
                                // The reminder text comes from configuration key
                                // reminderRegNotYetPay, and in this case no payment screen opens.
                                ToastUtil.showCustomToast(mContext, DynamicConfigUtil.getSysConfig("register", "3", "reminderRegNotYetPay"));
                            } catch (Exception e) {
                                // 已到可支付时间或时间无法解析，进入支付
                                BaseJSONObject param = new BaseJSONObject();
                                // Every value sent comes from the fresh detail response except
                                // appointmentDayType, which uses this object's regType.
                                param.put("patientId", t.getPatId());
                                param.put("patientCardId", t.getPcId());
                                param.put("patientName", t.getPatName());
                                param.put("patientCardName", t.getPatCardName());
                                param.put("patientCardNum", t.getPatCardNo());
                                param.put("regDetailActualCost", t.getActualPayAmount());
                                param.put("regDetailFeeCost", t.getCost());
                                param.put("regDetailPlatformCost", t.getPlatformFee());
                                param.put("regDetailHealCost", t.getHealFee());
                                param.put("primeCost", t.getPrimeCost());
                                param.put("hosDiscount", t.getHosDiscount());// 减免费
                                param.put("regDetailId", t.getRegId());
                                // A missing countdown is sent as Long.MAX_VALUE instead of null.
                                param.put("regDetailCount", (t.getPayCountDown() == null ? Long.MAX_VALUE : t.getPayCountDown()));
                                // regType is shifted up by one, so 0 becomes 1 and 1 becomes 2,
                                // while null stays null.
                                param.put("appointmentDayType", regType == null ? null : regType + 1);
                                param.put("regDetailPayConfirm", false);
                                param.put("otherFeeText", t.getOtherFeeText());
                                param.put("otherFee", t.getOtherFee());
                                param.put("healTcbxFee", t.getHealTcbxFee());
                                param.put("healGzzfFee", t.getHealGzzfFee());
                                mContext.openNewActivity(RegisterActionContants.ACTION_REGISTER_REGSUCCESSPAY_V1.val(), param);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errKind, String errMsg) {
                        mContext.cancelProgressDialog();
                    }
                });
            }

            @Override
            public void onFail(String errKind, String errMsg) {
                mContext.cancelProgressDialog();
            }
        });
    }

    //电子证明
    @Override
    public void onCertificate() {
    }

    /**
     * Meaningful only after doOperation has run, and true only when that call saw the UnPay
     * status.
     */
    public boolean isUnPay() {
        return isUnPay;
    }

    @Override
    public void onDelete(final long regId) {
        // Deletes only after the user confirms. The success callback closes the progress dialog
        // and posts MyRegDeleteEvent to the default EventBus without looking at the returned
        // Boolean, and a failure only closes the dialog.
        new MaterialDialog.Builder(mContext).theme(Theme.LIGHT)
                .content(R.string.wellebex_reg_delete_content)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .positiveColor(getColor(R.color.wellebex_reg_detail_dialog_positive_color))
                .negativeColor(getColor(R.color.wellebex_reg_detail_dialog_negative_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mContext.showProgressDialog(mContext);
                        RegisterRequestManager.deleteRegRes(mContext, regId, new IHttpRequestListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean t, List<Boolean> tArray, String html) {
                                mContext.cancelProgressDialog();
                                // 删除成功，通知挂号列表刷新数据
                                EventBus.getDefault().post(new MyRegDeleteEvent());
                            }

                            @Override
                            public void onFail(String errKind, String errMsg) {
                                mContext.cancelProgressDialog();
                            }
                        });
                    }
                }).show();

    }

}
