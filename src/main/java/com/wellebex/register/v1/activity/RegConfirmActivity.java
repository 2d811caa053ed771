/*
 * Shows a booking confirmation screen built from intent extras, fills in the default patient, card
 * and fee, and then drives the submission through a chain of steps. A submit click runs
 * onRegBtnClick (card checks), then submitReg (optional second confirmation), checkIsNeedSendSms
 * (optional SMS code dialog), checkPatientSelectOption (optional option dialog) and finally
 * confirmReg. Each step calls the next either directly or from a dialog's positive button. The
 * patient and card fields are shared state: setPatientInfo, updatePatCardInfo, the card and phone
 * requests and the EventBus handlers write them, and the submit requests read them.
 * resetPatientInfo redraws the patient line from those fields whenever they change.
 */
package com.wellebex.register.v1.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.wigdet.viewholder.CallPhoneListViewHolder;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.request.ScheduleRequestManager;
import com.wellebex.netbus.v1.request.SystemRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.v1.response.patient.PatientBaseRes;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.netbus.v1.response.register.RegisterOptionItemRes;
import com.wellebex.netbus.v1.response.register.RegisterOptionListRes;
import com.wellebex.netbus.v1.response.register.RegisterSubmitRes;
import com.wellebex.netbus.v1.response.schedule.ScheduleFeeRes;
import com.wellebex.netbus.v1.response.system.StaticHtmlRes;
import com.wellebex.patient.v1.event.PatientCardDeleteEvent;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientDeleteEvent;
import com.wellebex.register.v1.entity.db.AppointNoticeDB;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约单确认页
 */
public class RegConfirmActivity extends WellebexBaseActivity {

    /**
     * Request code passed to openNewActivityForResult when the patient container is tapped;
     * onActivityResult reads the picked patient only when this code comes back.
     */
    private static final int PATIENT_SELECT_FOR_SELECT_REQUEST_CODE = 1001;

    /**
     * 标题栏
     */
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * 医生信息和科室信息
     */
    @InjectView
    private CustomRegInfoView regTvDoc;
    @InjectView
    private CustomRegInfoView regTvDep;

    /**
     * 院区
     */
    @InjectView
    private CustomRegInfoView regTvHosRegion;

    /**
     * 院区地址
     */
    @InjectView
    private CustomRegInfoView regTvHosRegionAddr;

    /**
     * 候诊区
     */
    @InjectView
    private CustomRegInfoView regTvWaitRegion;

    /**
     * 诊室（数据为空则不显示）
     */
    @InjectView
    private CustomRegInfoView regTvClinicRoom;

    /**
     * 就诊区域
     */
    @InjectView
    private CustomRegInfoView regTvTreatRegion;

    /**
     * 就诊时间
     */
    @InjectView
    private CustomRegInfoView regTvTreatTime;

    /**
     * 计划就诊时间（数据为空则不显示）
     */
    @InjectView
    private CustomRegInfoView regTvPlanTreatTime;

    /**
     * 序号（数据为空则不显示）
     */
    @InjectView
    private CustomRegInfoView regTvTreatNo;

    /**
     * 混合支付的平台支付费用（金额为空则不显示）
     */
    @InjectView
    private CustomRegInfoView regTvPlatformFee;

    /**
     * 混合支付的现金支出费用（实际缴费费用）（金额为空则不显示）
     */
    @InjectView
    private CustomRegInfoView regTvFee;

    /**
     * 费用容器，可以隐藏
     */
    @InjectView
    private View regFeeContainer;

    /**
     * 病人信息容器
     */
    @InjectView
    private View regConfirmPatContainer;

    /**
     * 容器右侧箭头
     */
    @InjectView
    private TextView regConfirmPatArrow;

    /**
     * 病人信息显示
     */
    @InjectView
    private TextView regConfirmTvPatInfo;

    /**
     * 预约注意事项入口
     */
    @InjectView
    private TextView regBtnNotice;

    /**
     * 提交预约按钮
     */
    @InjectView
    private RoundCornerButton regBtnSubmitReg;

    /**
     * 预约信息实体对象
     */
    private String docName;
    private String docTitle;
    private String offName;
    private String hosAreaName;
    private String hosAreaAddr;
    private String waitArea;
    private String visitArea;
    private String visitDate;
    /**
     * Expected start and end times as raw strings; initViewData shortens them for display, while
     * confirmReg sends them unchanged.
     */
    private String expectStime;
    private String expectEtime;
    /**
     * Queue number, shown with a suffix appended and also sent with the submit request; null shows
     * an empty row.
     */
    private String takeIndex;
    /**
     * Passed through from the intent to the submit request and not used anywhere else.
     */
    private String signalId;
    /**
     * Schedule id from the intent; 0 means missing and makes getInitData fail. It is sent with the
     * fee, option and submit requests.
     */
    private long schId;
    /**
     * Stays -1 until read from the extra appointmentDayType, and -1 makes getInitData fail. The
     * value 2 triggers the second confirmation in submitReg; requests receive regType - 1, while
     * follow-up pages receive the value unchanged.
     */
    private int regType = -1;
    private String clinicRoom;

    /**
     * 预约就诊者信息实体对象
     */
    private long patId;
    /**
     * Together with patId, these are filled by setPatientInfo and cleared by the
     * PatientDeleteEvent handler. patId 0 means no patient, which blocks submission and skips card
     * loading.
     */
    private String patName;
    private String patPhone;
    private String patIdCard;

    /**
     * 预约就诊人卡信息实体对象
     */
    private long pcId;
    /**
     * Replaced as a group by updatePatCardInfo. pcId 0 means no card, and the option and submit
     * requests then get null instead of the id.
     */
    private String pcNum;
    private String pcName;
    /**
     * Phone bound to the current card. updatePatCardPhone loads it separately, and
     * checkIsNeedSendSms checks it before showing the code dialog; a masked form of it appears in
     * that dialog's tip.
     */
    private String pcPhone;

    /**
     * 是否需要刷新卡片
     */
    private boolean shouldRefreshCard = false;

    /**
     * 验证码（V2版为短信验证码），非空表明用户输入了验证码
     */
    private String regSmsCode;

    /**
     * 是否允许无卡预约的标志位
     */
    private boolean canRegisterNoCard = true;

    /**
     * 是否需要绑卡的标志位
     */
    private boolean isNeedBindPatCard = true;

    /**
     * 选中的预约选项
     */
    private Map<String, String> regOptions = new HashMap<>();

    /**
     * 倒计时任务
     */
    private RegSmsCountTimer smsCountTimer;

    /**
     * 验证码弹出dialog
     */
    private MaterialDialog regSmsDialog;

    /**
     * 选项dialog
     */
    private MaterialDialog regOptionDialog;

    /**
     * 语音验证码入口的定时恢复
     */
    private Handler voiceDialogHandler;

    /**
     * 拨打电话列表的adapter
     */
    private ListViewDataAdapter<CallPhoneMsgRes> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_confirm_v1;
    }

    /**
     * Registers for EventBus before loading data so that patient and card delete events are
     * caught. If the intent lacks a valid schedule id or day type, nothing is filled in and no
     * click listener is attached, so the page shows only its layout defaults.
     */
    @Override
    protected void initLayout() {
        setBackAwayMode(BackAwayContants.Confirm);
        setToolBar(wellebexToolBar);
        // Matched by the unregister in onDestroy; without it the bus would keep delivering events
        // to this object after it is finished.
        EventBus.getDefault().register(this);
        if (getInitData()) {
            initViewData();
        }
    }

    /**
     * Asks before leaving the page. Only the positive button finishes the activity; cancel keeps
     * the page and its state as they are.
     */
    @Override
    protected void backConfirmEvent() {
        new MaterialDialog.Builder(this)
            .theme(Theme.LIGHT)
            .content(R.string.wellebex_reg_confirm_back_toast)
            .positiveText(android.R.string.yes)
            .negativeText(android.R.string.cancel)
            .positiveColor(getResources().getColor(R.color.wellebex_reg_confirm_back_positive_color))
            .negativeColor(getResources().getColor(R.color.wellebex_reg_confirm_back_negative_color))
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    finish();
                }
            })
            .show();
    }

    /**
     * The flag is cleared before the reload starts and the reload runs before super.onResume, so
     * each refresh event or card deletion causes exactly one reload on the next return to this
     * screen.
     */
    @Override
    public void onResume() {
        //需要刷新卡片信息时，重新请求一下就诊人的卡号
        if (shouldRefreshCard) {
            shouldRefreshCard = false;
            loadPatientCardList(patId);
        }
        super.onResume();
    }

    /**
     * 获取携带数据
     *
     * @return 非法数据返回false
     */
    private boolean getInitData() {
        // Every extra is copied into its field even when validation fails. Only schId and regType
        // decide validity; any other extra may be null.
        Intent intent = getIntent();
        if (intent != null) {
            docName = intent.getStringExtra("docName");
            docTitle = intent.getStringExtra("docTitle");
            offName = intent.getStringExtra("sectionName");
            hosAreaName = intent.getStringExtra("hosAreaName");
            hosAreaAddr = intent.getStringExtra("hosAreaAddr");
            waitArea = intent.getStringExtra("schWaitArea");
            visitArea = intent.getStringExtra("schVisitArea");
            visitDate = intent.getStringExtra("schVisitDate");
            expectStime = intent.getStringExtra("expectStime");
            expectEtime = intent.getStringExtra("expectEtime");
            takeIndex = intent.getStringExtra("takeIndex");
            // 0 is the default when the extra is absent, so a missing id and an explicit id of 0
            // both reject the page.
            schId = intent.getLongExtra("schId", 0);
            regType = intent.getIntExtra("appointmentDayType", -1);
            signalId = intent.getStringExtra("signalId");
            clinicRoom = intent.getStringExtra("clinicRoom");
            if (regType == -1 || schId == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 展示页面数据
     */
    private void initViewData() {
        //1) 获取首页动态配置中，是否允许无卡预约；缺省，可以预约
        final String registerNoCardConfig = DynamicConfigUtil.getSysConfig("register", "2", "isRegisterNoCard");
        // Only the exact string "0" turns off card-free booking; null or any other value keeps the
        // default of true.
        if (registerNoCardConfig != null && registerNoCardConfig.equals("0")) {
            canRegisterNoCard = false;
        }
        //2) 获取首页动态配置中，是否需要绑卡。缺省，需要
        final String bindCardMode = DynamicConfigUtil.getSysConfig("patient", "2", "isBindPatientCard");
        // Only "1" turns off card binding. With binding off, resetPatientInfo hides the card part
        // of the patient line and onRegBtnClick skips the card check entirely.
        if (bindCardMode != null && "1".equals(bindCardMode)) {
            isNeedBindPatCard = false;
        }

        //3) 填充医生以及科室信息
        final StringBuilder docInfoSb = new StringBuilder();
        // Example: docName "A" and docTitle "B" give "A  B" with two spaces. A null title leaves
        // just the name, and a null name leaves the title with two leading spaces.
        if (docName != null) {
            docInfoSb.append(docName);
        }
        if (docTitle != null) {
            docInfoSb.append("  ").append(docTitle);
        }
        regTvDoc.setContentText(docInfoSb.toString());
        regTvDep.setContentText(offName);

        //4.1) 院区信息
        regTvHosRegion.setContentText(hosAreaName);
        //4.2) 院区地址信息（地址展示主题色）
        if (!Handler_String.isBlank(hosAreaAddr)) {
            // When the address is blank the row is hidden and its text cleared, so no stale
            // address stays behind.
            regTvHosRegionAddr.setVisibility(View.VISIBLE);
            regTvHosRegionAddr.setContentTextColor(RegConfirmActivity.this.getResources().getColor(
                R.color.wellebex_app_color_emphasize));
            regTvHosRegionAddr.setContentText(hosAreaAddr);
        } else {
            regTvHosRegionAddr.setVisibility(View.GONE);
            regTvHosRegionAddr.setContentText("");
        }
        //5) 候诊区信息（可以为空）
        if (Handler_String.isBlank(waitArea)) {
            regTvWaitRegion.setVisibility(View.GONE);
        } else {
            regTvWaitRegion.setContentText(waitArea);
            regTvWaitRegion.setVisibility(View.VISIBLE);
        }
        //6) 诊室（可以为空）
        if (Handler_String.isBlank(clinicRoom)) {
            regTvClinicRoom.setVisibility(View.GONE);
        } else {
            regTvClinicRoom.setContentText(clinicRoom);
            regTvClinicRoom.setVisibility(View.VISIBLE);
        }
        //7.1) 就诊区域信息
        regTvTreatRegion.setContentText(visitArea);
        //7.2) 就诊时间
        regTvTreatTime.setContentText(visitDate);

        //7.3) 计划就诊时间（可以为空），附加说明为次要色小字
        final String regTvPlanTreatTimeTitle = DynamicConfigUtil.getSysConfig("register", "3", "reminderRegDiagTime");
        // A configured title replaces the row's title; a blank one keeps the title the layout
        // gives it.
        if (!Handler_String.isBlank(regTvPlanTreatTimeTitle)) {
            regTvPlanTreatTime.setTitleText(regTvPlanTreatTimeTitle);
        }
        StringBuilder timeBuffer = new StringBuilder();
        // Both times blank hides the row. Otherwise the row shows "start-end" when both exist, or
        // whichever single time exists. A time containing two colons loses its last three
        // characters, so "08:30:00" becomes "08:30", while "08:30" is kept as it is.
        if (Handler_String.isBlank(expectStime) && Handler_String.isBlank(expectEtime)) {
            regTvPlanTreatTime.setVisibility(View.GONE);
        } else {
            if (!Handler_String.isBlank(expectStime) && !Handler_String.isBlank(expectEtime)) {
                if (expectStime.contains(":") && expectStime.indexOf(":") != expectStime.lastIndexOf(":")) {
                    timeBuffer.append(expectStime.substring(0, expectStime.length() - 3));
                } else {
                    timeBuffer.append(expectStime);
                }
                timeBuffer.append("-");
                if (expectEtime.contains(":") && expectEtime.indexOf(":") != expectEtime.lastIndexOf(":")) {
                    timeBuffer.append(expectEtime.substring(0, expectEtime.length() - 3));
                } else {
                    timeBuffer.append(expectEtime);
                }
            } else if (!Handler_String.isBlank(expectStime) && Handler_String.isBlank(expectEtime)) {
                if (expectStime.contains(":") && expectStime.indexOf(":") != expectStime.lastIndexOf(":")) {
                    timeBuffer.append(expectStime.substring(0, expectStime.length() - 3));
                } else {
                    timeBuffer.append(expectStime);
                }
            } else if (Handler_String.isBlank(expectStime) && !Handler_String.isBlank(expectEtime)) {
                if (expectEtime.contains(":") && expectEtime.indexOf(":") != expectEtime.lastIndexOf(":")) {
                    timeBuffer.append(expectEtime.substring(0, expectEtime.length() - 3));
                } else {
                    timeBuffer.append(expectEtime);
                }
            }
            // The content has two lines: the time range, a newline, then a notice string. Both
            // spans start at timeBuffer.length() + 1, just past the newline, so only the notice is
            // grey and small. For example, "08:30-09:00" has length 11, so the spans cover index
            // 12 to the end.
            regTvPlanTreatTime.getContentView().setSingleLine(false);
            SpannableStringBuilder ssb = new SpannableStringBuilder(timeBuffer.toString()).append("\n").append(
                getString(R.string.wellebex_reg_confrim_visit_date_notice));
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.wellebex_app_color_54_black));
            ssb.setSpan(textColorSpan, timeBuffer.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                R.dimen.wellebex_dimen_wee_text));
            ssb.setSpan(textSizeSpan, timeBuffer.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            regTvPlanTreatTime.setContentText(ssb);
            regTvPlanTreatTime.setVisibility(View.VISIBLE);
        }

        //7.4) 序号（可以为空）
        if (takeIndex != null) {
            //号子自带号码，所以后面只用追加号
            regTvTreatNo.setContentText(takeIndex + "号");
        } else {
            regTvTreatNo.setContentText("");
        }

        //9) 预约注意事项
        try {
            // Colours the label from a fixed offset of 8 to its end. If the label is shorter than
            // that, setSpan throws and the empty catch leaves the plain label in place.
            SpannableString regNoticeLabel = new SpannableString(regBtnNotice.getText());
            regNoticeLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_text)), 8,
                regBtnNotice.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            regBtnNotice.setText(regNoticeLabel);
        } catch (Exception e) {

        }

        //10) 就诊人选择
        regConfirmPatContainer.setOnClickListener(viewOnClickListener);

        //11) 预约按钮
        regBtnSubmitReg.setOnClickListener(viewOnClickListener);
        //12) 预约注意事项
        regBtnNotice.setOnClickListener(viewOnClickListener);

        //13) 刷新默认病人信息以及默认卡号
        if (WellebexUserManager.isUserRealLogined()) {
            // Only a really logged-in user gets the default patient. A failure leaves the patient
            // line as the layout shows it, and so does a null result or id 0, because
            // setPatientInfo ignores those.
            PatientRequestManager.getDefaultPatientRes(this, new IHttpRequestListener<PatientDetailRes>() {
                @Override
                public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String s) {
                    setPatientInfo(data);
                }

                @Override
                public void onFail(String kind, String errMsg) {

                }
            });
        }
        //14) 刷新费用数据
        ScheduleRequestManager.getScheduleFeeRes(this, schId, new IHttpRequestListener<ScheduleFeeRes>() {
            @Override
            public void onSuccess(ScheduleFeeRes data, List<ScheduleFeeRes> dataList, String s) {
                // A null fee result hides the whole fee block; a failed request leaves its
                // visibility as the layout sets it.
                if (data == null) {
                    regFeeContainer.setVisibility(View.GONE);
                } else {
                    setRegFeeInfo(data);
                    regFeeContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {

            }
        });
    }

    /**
     * 填充预约费用相关
     *
     * @param scheduleFee 费用item
     */
    private void setRegFeeInfo(ScheduleFeeRes scheduleFee) {
        // The platform fee row and the cost row are filled or hidden independently: any exception
        // inside a row's try block clears that row's text and hides it.
        final String cost = scheduleFee.getActualPayAmount();
        final String hosDiscount = scheduleFee.getHosDiscount();
        final String primeCost = scheduleFee.getPrimeCost();
        final String platformFee = scheduleFee.getPlatformFee();
        regTvPlatformFee.setContentTextColor(RegConfirmActivity.this.getResources().getColor(
            R.color.wellebex_app_color_emphasize));
        try {
            // Exceptions serve as control flow here. A null fee throws NullPointerException, and
            // an unparsable string throws NumberFormatException from Double.valueOf; both land in
            // the outer catch that hides the row.
            if (platformFee == null) {
                throw new NullPointerException();
            } else {
                // The formatter always shows two decimals, so "12.5" formats as 12.50 and "3" as
                // 3.00. getNumberInstance uses the default locale, so grouping and decimal marks
                // follow that locale.
                NumberFormat nbf = NumberFormat.getNumberInstance();
                nbf.setMaximumFractionDigits(2);
                nbf.setMinimumFractionDigits(2);//设置小数位数控制输出即使是整数也输出.00
                double platformFeeNum = -1;
                try {
                    platformFeeNum = Double.valueOf(platformFee);
                } catch (Exception e) {
                    // An unparsable fee hides the row in the catch below, as a missing one does.
                    throw e;
                }
                regTvPlatformFee.setContentText("￥" + nbf.format(platformFeeNum));
                regTvPlatformFee.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            regTvPlatformFee.setContentText("");
            regTvPlatformFee.setVisibility(View.GONE);
        }

        regTvFee.setContentTextColor(RegConfirmActivity.this.getResources().getColor(
            R.color.wellebex_app_color_87_black));
        try {
            // A blank actual amount hides the fee row the same way an unparsable amount does,
            // through the outer catch.
            if (Handler_String.isBlank(cost)) {
                throw new IllegalArgumentException();
            } else {
                NumberFormat nbf = NumberFormat.getNumberInstance();
                nbf.setMaximumFractionDigits(2);
                nbf.setMinimumFractionDigits(2);

                // -1 marks an original price or discount that was blank or failed to parse. The
                // savings line is added only when both values parsed.
                double primeCostNum = -1;
                double disCount = -1;
                if (!Handler_String.isBlank(primeCost)) {
                    try {
                        primeCostNum = Double.valueOf(primeCost);
                    } catch (Exception e) {
                    }
                }
                if (!Handler_String.isBlank(hosDiscount)) {
                    try {
                        disCount = Double.valueOf(hosDiscount);
                    } catch (Exception e) {
                    }
                }

                // Example: cost "20", primeCost "25" and hosDiscount "5" give "￥20.00" plus a
                // second line, the benefit string filled with 25.00 and 5.00. The spans start
                // after the newline, so only that second line is grey and small.
                StringBuilder costBuffer = new StringBuilder("￥").append(nbf.format(Double.valueOf(cost)));
                SpannableStringBuilder ssb = null;
                if (primeCostNum != -1 && disCount != -1) {
                    ssb = new SpannableStringBuilder(costBuffer.toString()).append("\n").append(
                        getString(R.string.wellebex_reg_confirm_reg_benefit_hint, nbf.format(primeCostNum),
                            nbf.format(disCount)));
                    ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(
                        R.color.wellebex_app_color_54_black));
                    ssb.setSpan(textColorSpan, costBuffer.length() + 1, ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                        R.dimen.wellebex_dimen_wee_text));
                    ssb.setSpan(textSizeSpan, costBuffer.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // Multi-line display is turned on only when the hint line exists; otherwise the
                // single cost string is shown.
                if (ssb != null) {
                    regTvFee.getContentView().setSingleLine(false);
                    regTvFee.setContentText(ssb);
                } else {
                    regTvFee.setContentText(costBuffer);
                }
                regTvFee.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            regTvFee.setContentText("");
            regTvFee.setVisibility(View.GONE);
        }
    }

    /**
     * 设置就诊者信息
     *
     * @param patient 默认就诊人信息
     */
    private void setPatientInfo(PatientBaseRes patient) {
        // A null patient or one with id 0 is ignored, leaving the current patient and card
        // untouched. Otherwise the patient fields are replaced and the line is redrawn at once
        // with the old card still shown. The card is then replaced, either from the patient's own
        // pcId or by clearing it and loading the card list.
        if (patient != null && patient.getPatId() != 0) {
            patId = patient.getPatId();
            patPhone = patient.getPhoneNo();
            patName = patient.getPatName();
            patIdCard = patient.getIdCardNo();

            resetPatientInfo();

            if (patient.getPcId() != 0) {
                // 若默认就诊人返回带卡片信息，则直接将页面显示的卡修改为当前默认就诊人的卡
                updatePatCardInfo(patient.getPcId(), patient.getPatCardName(), patient.getPatCardNo());
                //更新卡片绑定的手机号
                updatePatCardPhone(patient.getPatId(), patient.getPcId());
            } else {
                // 若默认就诊人没有带卡信息，则需要再根据就诊人id查询是否有设置默认卡，然后再查询默认卡的详情，并刷新当前页面的卡号名称信息
                updatePatCardInfo(0, null, null);
                loadPatientCardList(patient.getPatId());
            }
        }
    }

    /**
     * 更新就诊人卡片的信息
     *
     * @param pcId        cardId
     * @param patCardName cardName
     * @param patCardNo   cardNo
     */
    private void updatePatCardInfo(long pcId, String patCardName, String patCardNo) {
        // setPatientInfo calls this with 0 and nulls to clear the card before a list reload, so
        // the previous card never stays next to a new patient while the list loads.
        this.pcId = pcId;
        pcName = patCardName;
        pcNum = patCardNo;
        // The phone of the card shown before is no longer valid; updatePatCardPhone loads the new one.
        pcPhone = null;

        //重置就诊人信息
        resetPatientInfo();
    }

    /**
     * 更新就诊人Ui信息
     */
    private void resetPatientInfo() {
        //1) 重置就诊人信息
        StringBuilder patientInfo = new StringBuilder();
        //2) 拼接就诊人信息(常规字号,中间间隔一个空格)
        if (patName != null) {
            // The first line is the name and a space, then the card in brackets: "Name (CardName:
            // 123)", "Name (123)" or "Name (CardName)", depending on which card parts are
            // non-null. The card part is left out entirely when binding is turned off.
            patientInfo.append(patName).append(" ");
        }
        //3) 拼接就诊卡号信息(如果要显示,则需要用括号括起来,里面的内容依次排列)
        if (isNeedBindPatCard && (pcName != null || pcNum != null)) {
            patientInfo.append("(");
            if (pcName != null) {
                patientInfo.append(pcName);
                if (pcNum != null) {
                    patientInfo.append(": ").append(pcNum);
                }
            } else {
                if (pcNum != null) {
                    patientInfo.append(pcNum);
                }
            }
            patientInfo.append(")");
        }

        //4) 换行
        if (patientInfo.length() > 0) {
            // The newline is added only when the first line has content, so a record with no name
            // and no card starts directly with the phone line.
            patientInfo.append("\n");
        }

        //5) 拼接就诊绑定电话，附带友情提示（显示常规字号，同就诊人姓名）
        if (patPhone != null) {
            // The phone hint and number go into the same builder, followed by a newline and a
            // warning. patientInfo.length() is read after the phone is appended, so the grey
            // colour and the smallest size cover only the warning.
            patientInfo.append(getString(R.string.wellebex_reg_confirm_patient_phone_hint)).append(" ")
                .append(patPhone);
            SpannableStringBuilder ssb = new SpannableStringBuilder(patientInfo).append("\n").append(
                getString(R.string.wellebex_reg_confirm_warning_hint));
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.wellebex_app_color_54_black));
            ssb.setSpan(textColorSpan, patientInfo.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The small size runs from just past the name and its trailing space to the end, so
            // the card part and the phone are smaller than the name. This offset relies on the
            // name being the first thing appended. The warning gets its own, even smaller size
            // span.
            if (patName != null) {
                AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.wellebex_dimen_small_text));
                ssb.setSpan(textSizeSpan, patName.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                R.dimen.wellebex_dimen_wee_text));
            ssb.setSpan(textSizeSpan, patientInfo.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            regConfirmTvPatInfo.setText(ssb);
        } else {
            // Without a phone, only the size change after the name is applied. With no name
            // either, the plain builder is shown, and it may be empty.
            if (patName != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(patientInfo);
                AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.wellebex_dimen_small_text));
                ssb.setSpan(textSizeSpan, patName.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                regConfirmTvPatInfo.setText(ssb);
            } else {
                regConfirmTvPatInfo.setText(patientInfo);
            }
        }

        // Clears the prompt that the PatientDeleteEvent handler puts on the arrow, once a patient
        // is shown again.
        regConfirmPatArrow.setText("");
    }

    /**
     * 查询某个就诊人的卡列表
     *
     * @param patId pat id
     */
    private void loadPatientCardList(final long patId) {
        // patId 0 does nothing. The progress dialog is cancelled on both success and failure. The
        // parameter shadows the field, and the phone lookup uses the parameter, the id the list
        // was loaded for.
        if (patId != 0) {
            showProgressDialog(this);
            PatientRequestManager.getPatientCardListRes(this, patId,
                new IHttpRequestListener<PatientCardListRes>() {
                    @Override
                    public void onSuccess(PatientCardListRes s, List<PatientCardListRes> data, String s2) {
                        cancelProgressDialog();
                        if (!Handler_Verify.isListTNull(data)) {
                            // 查询到卡列表后，遍历所有卡，根据默认卡标识（Y）更新默认卡信息
                            for (int i = 0; i < data.size(); i++) {
                                // Only the first card whose canDefaultFlag is exactly "Y" becomes
                                // the current card. If no card is flagged or the list is empty,
                                // the card fields stay as they were; on the setPatientInfo path
                                // they were already cleared.
                                if (data.get(i).getCanDefaultFlag() != null
                                    && data.get(i).getCanDefaultFlag().equals("Y")) {
                                    updatePatCardInfo(data.get(i).getPcId(), data.get(i).getPatCardName(),
                                        data.get(i).getPatCardNo());

                                    //更新卡片绑定的手机号
                                    updatePatCardPhone(patId, data.get(i).getPcId());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String s, String s2) {
                        cancelProgressDialog();
                    }
                });
        }
    }

    /**
     * 更新某个就诊卡信息
     *
     * @param patId 就诊人id
     * @param pcId  就诊人卡id
     */
    private void updatePatCardPhone(final long patId, long pcId) {
        // Needs both ids non-zero and shows no progress dialog. A failure or a null result leaves
        // pcPhone null, as updatePatCardInfo set it.
        if (patId != 0 && pcId != 0) {
            PatientRequestManager.getPatientCardDetailRes(this, patId, pcId,
                new IHttpRequestListener<PatientCardListRes>() {
                    @Override
                    public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html) {
                        if (data != null) {
                            pcPhone = data.getPhoneNo();
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                    }
                });
        }
    }

    /**
     * 预约确定按钮点击
     * <p/>
     * 1.无就诊人时提示选择就诊人
     * <p/>
     * 2.需要绑卡时，验证就诊人是否绑定了就诊卡：无卡时，允许无卡预约则按动态文案提示后预约，否则提示并跳转到绑卡页面
     */
    private void onRegBtnClick() {
        if (patId == 0) {//无就诊人（不可预约）
            ToastUtil.showCustomToast(RegConfirmActivity.this, R.string.wellebex_reg_confirm_no_pat_toast);
        } else {
            //请求数据
            if (!isNeedBindPatCard) {
                // With binding turned off, the card is not checked at all and submission starts
                // without a progress dialog.
                submitReg();
            } else {
                // The progress dialog opened here stays up through submitReg and the later steps.
                // It is cancelled when one of them shows its own dialog or when a request ends.
                showProgressDialog(RegConfirmActivity.this);
                //发送请求
                PatientRequestManager.getCardTypeListRes(RegConfirmActivity.this, null,
                    new IHttpRequestListener<PatientCardTypeListRes>() {
                        @Override
                        public void onSuccess(PatientCardTypeListRes s, List<PatientCardTypeListRes> data, String s1) {
                            // An empty card type list skips the card check and submits, even when
                            // no card is selected.
                            if (!Handler_Verify.isListTNull(data)) {
                                if (pcId == 0) {//无卡（两个判断分支）
                                    cancelProgressDialog();
                                    if (canRegisterNoCard) {//无卡预约
                                        //可以无卡预约的动态文案
                                        String canRegisterNoCardConfig = DynamicConfigUtil.getSysConfig("register", "3",
                                            "reminderNoCardYes");
                                        if (Handler_String.isBlank(canRegisterNoCardConfig)) {//动态文案为空时,没有任何提示
                                            submitReg();
                                        } else {
                                            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(
                                                RegConfirmActivity.this)
                                                .theme(Theme.LIGHT)
                                                .positiveText(R.string.wellebex_reg_confirm_nocard_positive_btn)
                                                .negativeText(R.string.wellebex_reg_confirm_nocard_negative_btn)
                                                .positiveColor(
                                                    getResources().getColor(
                                                        R.color.wellebex_reg_confirm_hint_positive_color))
                                                .negativeColor(
                                                    getResources().getColor(
                                                        R.color.wellebex_reg_confirm_hint_negative_color))
                                                .callback(new MaterialDialog.ButtonCallback() {
                                                    @Override
                                                    public void onPositive(MaterialDialog dialog) {
                                                        submitReg();
                                                    }
                                                });
                                            // The configured text becomes the dialog body. Only
                                            // the positive button continues to submitReg; the
                                            // negative button ends the flow without any request.
                                            dialogBuilder.content(canRegisterNoCardConfig);
                                            dialogBuilder.show();
                                        }
                                    } else {//未绑卡（跳转页面）
                                        //不可以无卡预约的动态文案
                                        String canRegisterMustCardConfig = DynamicConfigUtil.getSysConfig("register",
                                            "3", "reminderNoCardNo");
                                        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(
                                            RegConfirmActivity.this)
                                            .theme(Theme.LIGHT)
                                            .positiveText(R.string.wellebex_reg_confirm_bind_positive_btn)
                                            .negativeText(R.string.wellebex_reg_confirm_bind_negative_btn)
                                            .positiveColor(
                                                getResources().getColor(
                                                    R.color.wellebex_reg_confirm_hint_positive_color))
                                            .negativeColor(
                                                getResources().getColor(
                                                    R.color.wellebex_reg_confirm_hint_negative_color))
                                            .callback(new MaterialDialog.ButtonCallback() {
                                                @Override
                                                public void onPositive(MaterialDialog dialog) {
                                                    // The positive button opens the card-adding page
                                                    // with the patient's id, phone, ID card number and
                                                    // name; the booking is not submitted from this
                                                    // dialog.
                                                    BaseJSONObject param = new BaseJSONObject();
                                                    param.put("patientId", patId);
                                                    param.put("patientPhone", patPhone);
                                                    param.put("patientIdCard", patIdCard);
                                                    param.put("patientName", patName);
                                                    openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_ADD_V1.val(), param);
                                                }
                                            });
                                        // A null configured text shows the dialog with only its
                                        // buttons.
                                        if (canRegisterMustCardConfig != null) {
                                            dialogBuilder.content(canRegisterMustCardConfig);
                                        }
                                        dialogBuilder.show();
                                    }
                                } else {//有卡(直接提交)
                                    submitReg();
                                }
                            } else {
                                submitReg();
                            }
                        }

                        @Override
                        public void onFail(String s, String s1) {
                            cancelProgressDialog();
                        }
                    });
            }
        }
    }

    /**
     * 提交预约
     */
    private void submitReg() {
        // For regType 2, a non-blank configured text adds a confirmation dialog whose positive
        // button continues. The progress dialog is cancelled first so that it does not cover the
        // question. Any other type, or a blank text, goes straight on to checkIsNeedSendSms.
        if (regType == 2) {
            String confirmText = DynamicConfigUtil.getSysConfig("register", "3",
                "reminderRegNowSecondConfirm");// 动态文案,二次确认
            if (!Handler_String.isBlank(confirmText)) {// 动态文案为空时,没有任何提示
                cancelProgressDialog();
                new MaterialDialog.Builder(RegConfirmActivity.this)
                    .theme(Theme.LIGHT)
                    .content(confirmText)
                    .positiveText(R.string.wellebex_reg_confirm_cantcancel_positive_btn)
                    .negativeText(R.string.wellebex_reg_confirm_cantcancel_negative_btn)
                    .positiveColor(
                        getResources().getColor(R.color.wellebex_reg_confirm_hint_positive_color))
                    .negativeColor(
                        getResources().getColor(R.color.wellebex_reg_confirm_hint_negative_color))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            checkIsNeedSendSms();
                        }
                    }).show();
                return;
            }
        }
        checkIsNeedSendSms();
    }

    /**
     * 检查预约是否需要发送验证码
     */
    private void checkIsNeedSendSms() {
        //判断是否需要验证手机号验证码（获取本地配置中动态开关的的isBeforeRegSendSms字段）
        String isNeedSendSmsConfig = DynamicConfigUtil.getSysConfig("register", "2", "isBeforeRegSendSms");
        // Only the exact string "1" turns on the code step; any other value goes directly to the
        // options step.
        if ("1".equals(isNeedSendSmsConfig)) {//需要短信发送,检查手机号是否有效(弹提示)
            cancelProgressDialog();
            if (!Handler_Verify.vaildPhone(pcPhone)) {//绑定的就诊卡手机号无效,弹提示框
                new MaterialDialog.Builder(RegConfirmActivity.this)
                    .theme(Theme.LIGHT)
                    .content(R.string.wellebex_reg_confirm_wrong_phone_toast)
                    .positiveText(android.R.string.yes)
                    .positiveColor(
                        getResources().getColor(R.color.wellebex_reg_confirm_back_positive_color))
                    .show();
            } else {//绑定的就诊卡手机号有效,弹出输入验证框,请求验证码
                // Reset before each dialog opens, so that a code from an earlier attempt is not
                // reused.
                regSmsCode = null;
                //1.加载布局
                final View dialogView = getLayoutInflater().inflate(R.layout.wellebex_dialog_reg_sms_container_v1, null);
                final TextView regSmsTipTextView = (TextView) dialogView.findViewById(R.id.regSmsTvAuthenticateTip);
                final TextView regSmsTvReSend = (TextView) dialogView.findViewById(R.id.regSmsTvReSend);
                final View regSmsLlReSend = dialogView.findViewById(R.id.regSmsLlReSend);

                //2.设置验证码提示文字(动态文案)
                try {
                    String config = DynamicConfigUtil.getSysConfig("patient", "3", "reminderPatientIdentifySend");
                    if (config == null) {//为空时,没有任何提示
                        throw new NullPointerException();
                    } else {
                        // The tip masks the phone to its first three and last four characters, so
                        // 12345678901 becomes 123****8901, inserted into the configured format
                        // string. A phone shorter than 11 characters makes substring throw, and a
                        // null config is thrown on purpose; both end in the catch that blanks the
                        // tip.
                        String phonePrefix = pcPhone.substring(0, 3);
                        String phoneSuffix = pcPhone.substring(7, 11);
                        String tip = String.format(config, phonePrefix + "****" + phoneSuffix);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
                        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(
                            R.color.wellebex_app_color_emphasize));
                        // The highlight runs from the first occurrence of the prefix to the end of
                        // the first occurrence of the suffix inside the formatted tip.
                        ssb.setSpan(textColorSpan, tip.indexOf(phonePrefix), tip.indexOf(phoneSuffix)
                            + phoneSuffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        regSmsTipTextView.setText(ssb);
                    }
                } catch (Exception e) {
                    regSmsTipTextView.setText("");
                }

                //3.设置监听器
                dialogView.findViewById(R.id.regBtnSmsCancel).setOnClickListener(
                    new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (regSmsDialog != null && regSmsDialog.isShowing()) {
                                regSmsDialog.dismiss();
                            }
                        }
                    });
                dialogView.findViewById(R.id.regBtnSmsOk).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        //读取输入框中的验证码
                        regSmsCode = ((EditText) dialogView.findViewById(R.id.regSmsTvAuthenticateNo)).getText()
                            .toString().trim();
                        // Blank input keeps the dialog open and shows a toast. A non-empty code
                        // closes the dialog, whose dismiss listener stops the countdown, and then
                        // the options step runs.
                        if (Handler_String.isBlank(regSmsCode)) {//验证码为空,退出,重新输入
                            ToastUtil.showCustomToast(RegConfirmActivity.this,
                                R.string.wellebex_pat_card_authenticate_no_code_toast);
                        } else {//验证码非空,关闭对话框继续预约
                            if (regSmsDialog != null && regSmsDialog.isShowing()) {
                                regSmsDialog.dismiss();
                            }
                            checkPatientSelectOption();
                        }
                    }
                });
                dialogView.findViewById(R.id.regSmsTvReSend).setOnClickListener(
                    new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            // The resend button is disabled while the request runs. Success stores
                            // the send time for this patient and starts a 60-second countdown;
                            // failure re-enables the button with its normal label, colour and
                            // border.
                            regSmsTvReSend.setEnabled(false);
                            regSmsTvReSend.setText(R.string.wellebex_progress_loading_hint);
                            RegisterRequestManager.getRegSmsCodeRes(RegConfirmActivity.this, patId, pcId,
                                new IHttpRequestListener<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                                        // The key includes patId, so each patient has a separate
                                        // cooldown, and it survives closing and reopening the
                                        // dialog.
                                        SharedPreferencesUtil.setData("RegSmsTime" + String.valueOf(patId), System.currentTimeMillis());
                                        smsCountTimer = new RegSmsCountTimer(60 * 1000, 1000);
                                        smsCountTimer.setView(regSmsTvReSend, regSmsLlReSend);
                                        smsCountTimer.start();
                                    }

                                    @Override
                                    public void onFail(String kind, String errMsg) {
                                        regSmsTvReSend.setEnabled(true);
                                        regSmsTvReSend.setTextColor(getResources().getColor(
                                            R.color.wellebex_app_color_text));
                                        regSmsTvReSend.setText(getString(R.string.wellebex_pat_card_authenticate_sms_btn, ""));
                                        regSmsLlReSend.setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_white_stroke_primary);
                                    }
                                });
                        }
                    });
                final TextView regSmsAuthVoiceCode = (TextView) dialogView.findViewById(R.id.regSmsAuthVoiceCode);
                regSmsAuthVoiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                regSmsAuthVoiceCode.getPaint().setAntiAlias(true);//设置抗锯齿
                regSmsAuthVoiceCode.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        //语音验证码
                        showProgressDialog(RegConfirmActivity.this);
                        // A successful voice request disables the voice entry, adds the hotline
                        // view into the dialog and schedules a restore in 60 seconds. A failure
                        // only cancels the progress dialog.
                        RegisterRequestManager.getRegSmsVoiceCodeRes(RegConfirmActivity.this, patId, pcId,
                            new IHttpRequestListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                                    cancelProgressDialog();

                                    //禁用语音验证码入口
                                    ((TextView) dialogView.findViewById(R.id.regSmsAuthVoiceCode))
                                        .setTextColor(getResources().getColor(
                                            R.color.wellebex_app_color_54_black));
                                    dialogView.findViewById(R.id.regSmsAuthVoiceCode).setEnabled(false);

                                    //拨打提示栏
                                    final View voiceDialogView = getLayoutInflater().inflate(
                                        R.layout.wellebex_include_pat_common_voice_code_v1, null);

                                    //电话入口的动态配置
                                    String feeHotlineConfig = DynamicConfigUtil.getSysConfig("other", "3",
                                        "voiceVerificationPhone");
                                    // A blank config keeps the layout's own hotline text.
                                    if (!Handler_String.isBlank(feeHotlineConfig)) {
                                        TextView feeHotlineTv = (TextView) voiceDialogView
                                            .findViewById(R.id.feeHotlineTv);
                                        feeHotlineTv.setText(feeHotlineConfig);
                                    }

                                    TextView patCardValidDialogTvPhone = (TextView) voiceDialogView
                                        .findViewById(R.id.patCardValidDialogTvPhone);
                                    patCardValidDialogTvPhone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The first tap loads the phone list, which builds and
                                            // caches mAdapter. Later taps reuse the cached adapter
                                            // without another request.
                                            if (mAdapter == null) {
                                                getCallPhoneList();
                                            } else {
                                                new MaterialDialog.Builder(RegConfirmActivity.this)
                                                    .theme(Theme.LIGHT)
                                                    .adapter(mAdapter, null)
                                                    .show();
                                            }
                                        }
                                    });

                                    ((ViewGroup) dialogView.findViewById(R.id.regSmsVoiceCodeContainer))
                                        .addView(voiceDialogView);

                                    // Drops any pending restore from an earlier voice request so
                                    // that only the newest one is scheduled.
                                    if (voiceDialogHandler != null) {
                                        voiceDialogHandler.removeCallbacksAndMessages(null);
                                        voiceDialogHandler = null;
                                    }

                                    //启动定时器
                                    voiceDialogHandler = new Handler();
                                    voiceDialogHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Re-enables the voice entry and removes the hotline
                                            // view that this request added; any exception while
                                            // doing so is ignored.
                                            try {
                                                //恢复点击事件
                                                ((TextView) dialogView.findViewById(R.id.regSmsAuthVoiceCode))
                                                    .setTextColor(getResources().getColor(
                                                        R.color.wellebex_app_color_text));
                                                dialogView.findViewById(R.id.regSmsAuthVoiceCode)
                                                    .setEnabled(true);

                                                ((ViewGroup) dialogView.findViewById(R.id.regSmsVoiceCodeContainer))
                                                    .removeView(voiceDialogView);
                                            } catch (Exception e) {

                                            }
                                        }
                                    }, 60000);
                                }

                                @Override
                                public void onFail(String kind, String errMsg) {
                                    cancelProgressDialog();
                                }
                            });
                    }
                });
                //显示dialog
                regSmsDialog = new MaterialDialog.Builder(RegConfirmActivity.this)
                    .theme(Theme.LIGHT)
                    .cancelable(false)
                    .customView(
                        dialogView, false)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            RegConfirmActivity.this.regSmsDialog = null;

                            if (smsCountTimer != null) {
                                smsCountTimer.cancel();
                            }
                            smsCountTimer = null;
                        }
                    }).show();

                //显示倒计时
                long lastTime = SharedPreferencesUtil.getXmlLongData("RegSmsTime" + String.valueOf(patId));
                long interval = 0;
                if (lastTime != 0) {
                    interval = getIntervalTimeMin(lastTime, 60000);//倒计时60秒
                }
                if (lastTime != 0 && interval != 0) {
                    smsCountTimer = new RegSmsCountTimer(interval, 1000);
                    smsCountTimer.setView(regSmsTvReSend, regSmsLlReSend);
                    smsCountTimer.start();
                } else {
                    SharedPreferencesUtil.clearXmlDataByKey("RegSmsTime" + String.valueOf(patId));
                }
            }
        } else {//不需要发送短信,直接提交预约验证码为空
            checkPatientSelectOption();
        }
    }

    /**
     * 获取剩余倒计时
     *
     * @param lastTime 上次的时间
     * @param interval 间隔毫秒
     * @return 返回剩余毫秒，已超过间隔时返回0
     */
    private long getIntervalTimeMin(long lastTime, int interval) {
        // Returns 0 once the interval has passed. Otherwise it returns the remainder plus 1 ms, so
        // a send at this very moment gives 60001, and the result is never 0 while time remains.
        long intervalTime = System.currentTimeMillis() - lastTime;
        if (intervalTime >= interval) {
            return 0;
        } else {
            return interval - intervalTime + 1;
        }
    }

    /**
     * 获取拨打电话列表
     */
    public void getCallPhoneList() {
        // Shows the list in a dialog and caches the adapter in mAdapter for later taps. An empty
        // list shows a toast instead and leaves mAdapter null, so the next tap requests the list
        // again.
        showProgressDialog(RegConfirmActivity.this);
        SystemRequestManager.getCallPhoneListRes(RegConfirmActivity.this, new IHttpRequestListener<CallPhoneMsgRes>() {
            @Override
            public void onSuccess(CallPhoneMsgRes s, List<CallPhoneMsgRes> data, String s1) {
                cancelProgressDialog();
                if (!Handler_Verify.isListTNull(data)) {
                    mAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<CallPhoneMsgRes>() {
                        @Override
                        public ViewHolderBase<CallPhoneMsgRes> createViewHolder(int position) {
                            return new CallPhoneListViewHolder();
                        }
                    });

                    // 填充数据
                    mAdapter.addDataList(data);

                    new MaterialDialog.Builder(RegConfirmActivity.this)
                        .theme(Theme.LIGHT)
                        .adapter(mAdapter, null)
                        .show();
                } else {
                    ToastUtil.showCustomToast(RegConfirmActivity.this, R.string.wellebex_callphone_no_phone_toast);
                }
            }

            @Override
            public void onFail(String s, String s1) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * 检查预约选项信息
     */
    private void checkPatientSelectOption() {
        showProgressDialog(this);
        //发送请求(常规请求)
        RegisterRequestManager.getPatRegOptionRes(RegConfirmActivity.this, schId, patId, pcId == 0 ? null : pcId,
            regType - 1, new IHttpRequestListener<RegisterOptionListRes>() {
                @Override
                public void onSuccess(RegisterOptionListRes s, List<RegisterOptionListRes> data, String s1) {
                    // An empty option list goes straight to confirmReg with the progress dialog
                    // still up; confirmReg shows it again for the submit request.
                    if (Handler_Verify.isListTNull(data)) {//没有选项时直接提交预约
                        confirmReg();
                    } else {//弹出选项对话框
                        cancelProgressDialog();
                        // Cleared before the dialog is built, so selections from an earlier
                        // attempt never reach the new submission.
                        regOptions.clear();// 清空选中的预约选项

                        //1.布局
                        View dialogView = getLayoutInflater().inflate(R.layout.wellebex_dialog_reg_option_container_v1, null);
                        View regOptionContainer = dialogView.findViewById(R.id.regOptionContainer);
                        if (regOptionContainer.getLayoutParams() != null) {
                            // The option area is fixed at half of PixValue.height(), whether or
                            // not the inflated view already had layout params.
                            regOptionContainer.getLayoutParams().height = PixValue.height() / 2;
                        } else {
                            regOptionContainer.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, PixValue.height() / 2));
                        }
                        dialogView.findViewById(R.id.regBtnOptionCancel).setOnClickListener(
                            new OnClickEffectiveListener() {
                                @Override
                                public void onClickEffective(View v) {
                                    if (regOptionDialog != null && regOptionDialog.isShowing()) {
                                        regOptionDialog.dismiss();
                                    }
                                }
                            });
                        // OK submits with whatever regOptions holds; Cancel only closes the
                        // dialog, ending the flow with no submission.
                        dialogView.findViewById(R.id.regBtnOptionOk).setOnClickListener(
                            new OnClickEffectiveListener() {
                                @Override
                                public void onClickEffective(View v) {
                                    if (regOptionDialog != null && regOptionDialog.isShowing()) {
                                        regOptionDialog.dismiss();
                                    }

                                    //---发送预约请求(常规请求)
                                    confirmReg();
                                }
                            });
                        //2.填充数据(选项头--组名--可选内容--radioButton,默认第一项选中)
                        LinearLayout regOptionRadioContainer = (LinearLayout) dialogView
                            .findViewById(R.id.regOptionRadioContainer);
                        RegisterOptionItemRes item;
                        // Each group becomes one RadioGroup with one button per item whose status
                        // is "1". Items with other statuses are skipped, so a group may end up
                        // with no buttons.
                        for (RegisterOptionListRes group : data) {//迭代每份分组
                            View groupView = getLayoutInflater().inflate(R.layout.wellebex_item_reg_option_group_v1, null);
                            TextView regTvOptionGroupName = (TextView) groupView.findViewById(R.id.regTvOptionGroupName);
                            RadioGroup regRgOptionItem = (RadioGroup) groupView.findViewById(R.id.regRgOptionItem);
                            TextView regRgOptionHint = (TextView) groupView.findViewById(R.id.regRgOptionHint);
                            if (Handler_String.isBlank(group.getGroupName())) {
                                regTvOptionGroupName.setVisibility(View.GONE);
                            } else {
                                regTvOptionGroupName.setText(group.getGroupName());
                            }
                            if (Handler_String.isBlank(group.getHint())) {
                                regRgOptionHint.setVisibility(View.GONE);
                            } else {
                                regRgOptionHint.setText(group.getHint());
                            }

                            //填充选项item
                            if (!Handler_Verify.isListTNull(group.getItems())) {//选项没内容,就不显示
                                for (int i = 0; i < group.getItems().size(); i++) {
                                    item = group.getItems().get(i);
                                    if ("1".equals(item.getStatus())) {//1:可用
                                        RadioButton itemBtn = (RadioButton) RegConfirmActivity.this.getLayoutInflater().inflate(R.layout.wellebex_item_reg_option_item_v1, null);
                                        itemBtn.setText(item.getItemName());
                                        // The tag carries "groupValue|itemValue". The listener
                                        // splits it on the escaped pipe and stores the item value
                                        // in regOptions under the group value.
                                        itemBtn.setTag(group.getGroupValue() + "|" + item.getItemValue());
                                        regRgOptionItem.addView(itemBtn);
                                    }
                                }

                                // The buttons are inflated without ids, and RadioGroup gives such
                                // children generated ids when they are added; checkedId is matched
                                // against those ids. The listener is attached before the first
                                // button is checked, so the default choice is stored in regOptions
                                // too.
                                regRgOptionItem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        for (int i = 0; i < group.getChildCount(); i++) {
                                            if (group.getChildAt(i).getId() == checkedId) {
                                                String[] array = ((String) group.getChildAt(i).getTag()).split("\\|");
                                                String groupValue = array[0];
                                                String itemValue = array[1];
                                                regOptions.put(groupValue, itemValue);
                                                break;
                                            }
                                        }
                                    }
                                });
                                // A group without any enabled item checks nothing and adds no
                                // entry to regOptions.
                                if (regRgOptionItem.getChildCount() > 0) {
                                    regRgOptionItem.check(regRgOptionItem.getChildAt(0).getId());
                                }
                            }
                            regOptionRadioContainer.addView(groupView);
                        }
                        //3.显示对话框
                        regOptionDialog = new MaterialDialog.Builder(RegConfirmActivity.this)
                            .theme(Theme.LIGHT)
                            .cancelable(false)
                            .customView(dialogView, false)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    RegConfirmActivity.this.regOptionDialog = null;
                                }
                            }).show();
                    }
                }

                @Override
                public void onFail(String s, String s1) {
                    cancelProgressDialog();
                }
            });
    }

    /**
     * 确认预约
     */
    private void confirmReg() {
        //显示进度框
        showProgressDialog(this);
        //发送请求
        RegisterRequestManager.submitRegV2Res(
            RegConfirmActivity.this,
            schId,
            patId,
            pcId == 0 ? null : pcId,
            expectStime,
            expectEtime,
            regType - 1,
            takeIndex,
            signalId,
            regOptions,
            regSmsCode,
            new IHttpRequestListener<RegisterSubmitRes>() {
                // Any success, with or without data, posts MyRegUpdateEvent, opens the next page
                // if there is data, and then finishes this activity. A failure only cancels the
                // progress dialog and keeps the page for another try.
                @Override
                public void onSuccess(RegisterSubmitRes data, List<RegisterSubmitRes> dataList, String s1) {
                    cancelProgressDialog();
                    // 发送预约更新事件
                    EventBus.getDefault().post(new MyRegUpdateEvent());

                    // The result goes to a payment page only when regStatus equals the UnPay code
                    // and expiredStatus is 1. Any other combination, including null fields, opens
                    // the plain success page.
                    if (data != null) {
                        // 待支付时：未到可支付时间进入预约成功无法支付页，否则进入支付页
                        if (data.getRegStatus() != null
                            && data.getRegStatus().intValue() == RegisterRequestManager.RegStatusV2Enum.UnPay.getCode()
                            && data.getExpiredStatus() != null && data.getExpiredStatus().intValue() == 1) {
                            // Exceptions pick the page here. A start time that yields no
                            // Handler_Time throws NullPointerException, and a start time already
                            // reached throws IllegalArgumentException; both lead to the pay page.
                            // Only a start time still in the future opens the cannot-pay-yet page.
                            try {
                                Handler_Time ht = Handler_Time.getInstance(data.getPayAbleStartTime());
                                if (ht == null) {
                                    throw new NullPointerException();
                                }
                                if (System.currentTimeMillis() >= ht.getTimeInMillis()) {
                                    throw new IllegalArgumentException();
                                }
                                BaseJSONObject param = new BaseJSONObject();
                                param.put("regDetailId", data.getRegId());
                                param.put("appointmentDayType", regType);
                                openNewActivity(
                                    RegisterActionContants.ACTION_REGISTER_REGSUCCESSCANTPAY_V1.val(),
                                    param);
                            } catch (Exception e) {
                                BaseJSONObject param = new BaseJSONObject();
                                param.put("patientId", patId);
                                param.put("patientCardId", pcId);
                                param.put("patientName", patName);
                                param.put("patientCardName", pcName);
                                param.put("patientCardNum", pcNum);
                                param.put("regDetailId", data.getRegId());
                                // A missing pay countdown is sent as Long.MAX_VALUE.
                                param.put("regDetailCount",
                                    data.getPayCountDown() == null ? Long.MAX_VALUE : data.getPayCountDown()
                                        .longValue());
                                param.put("appointmentDayType", regType);
                                param.put("regDetailActualCost", data.getActualPayAmount());
                                param.put("regDetailFeeCost", data.getCost());
                                param.put("regDetailPlatformCost", data.getPlatformFee());
                                param.put("regDetailHealCost", data.getHealFee());
                                param.put("primeCost", data.getPrimeCost());
                                param.put("hosDiscount", data.getHosDiscount());
                                param.put("otherFeeText", data.getOtherFeeText());
                                param.put("otherFee", data.getOtherFee());
                                param.put("healTcbxFee", data.getHealTcbxFee());
                                param.put("healGzzfFee", data.getHealGzzfFee());
                                openNewActivity(
                                    RegisterActionContants.ACTION_REGISTER_REGSUCCESSPAY_V1.val(),
                                    param);
                            }
                        } else {
                            // 无需缴费则直接跳转到预约成功页
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("regDetailId", data.getRegId());
                            param.put("appointmentDayType", regType);
                            openNewActivity(RegisterActionContants.ACTION_REGISTER_REGSUCCESS_V1.val(),
                                param);
                        }
                    } else {
                        // 显示预约失败的提示
                        ToastUtil.showCustomToast(RegConfirmActivity.this,
                            R.string.wellebex_reg_confirm_no_reg_toast);
                    }
                    // Runs on every success, including the null-data case right after the failure
                    // toast.
                    RegConfirmActivity.this.finish();
                }

                @Override
                public void onFail(String s, String s1) {
                    cancelProgressDialog();
                }
            });
    }

    /**
     * 取出缓存的预约通知文本信息
     *
     * @return 数据库缓存预约通知
     */
    private String loadNoticeCache() {
        // Reads the first AppointNoticeDB row. The fetch path below deletes all rows before saving
        // the new URL, so it replaces the cache instead of adding to it.
        Selector selector = Selector.from(AppointNoticeDB.class);
        selector.select("*");
        AppointNoticeDB appointNotice = Ioc.getIoc().getDb().findFirst(selector);
        return appointNotice != null ? appointNotice.getNoticeContent() : null;
    }

    /**
     * 界面点击处理事件
     */
    private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // The notice entry works without login and returns early. The other two actions need a
            // real login and open the login page otherwise.
            if (v.getId() == R.id.regBtnNotice) {//预约单注意事项
                String appNotice = loadNoticeCache();
                // 若数据库中找到注意事项对应界面的url，直接使用,否则请求后再使用
                if (!Handler_String.isBlank(appNotice)) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("articlelUrl", appNotice);
                    openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);
                } else {//无缓存数据,重新请求
                    showProgressDialog(RegConfirmActivity.this);
                    //发送临时请求
                    MainRequestManager.getHosStaticHtml(
                        RegConfirmActivity.this,
                        MainRequestManager.StaticHtmlType.Notice,
                        new IHttpRequestListener<StaticHtmlRes>() {
                            @Override
                            public void onSuccess(StaticHtmlRes data, List<StaticHtmlRes> dataList, String s1) {
                                cancelProgressDialog();
                                // A null result or URL only closes the progress dialog. A URL is
                                // cached before the article page opens, so later taps skip the
                                // request.
                                if (data != null && data.getUrl() != null) {
                                    // 预约注意事项-单页面链接
                                    Ioc.getIoc().getDb().deleteAll(AppointNoticeDB.class);
                                    Ioc.getIoc().getDb().save(new AppointNoticeDB(data.getUrl()));
                                    BaseJSONObject param = new BaseJSONObject();
                                    param.put("articlelUrl", data.getUrl());
                                    openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);
                                }
                            }

                            @Override
                            public void onFail(String s, String s1) {
                                cancelProgressDialog();
                            }
                        });
                }
                return;
            }

            // 以下提交预约/选择就诊人需要判断是否登录
            if (!WellebexUserManager.isUserRealLogined()) {
                RegConfirmActivity.this.openLoginActivity();
                return;
            }

            if (v.getId() == R.id.regBtnSubmitReg) {// 1.submit button
                onRegBtnClick();
            } else if (v.getId() == R.id.regConfirmPatContainer) {// 2.default pat container
                // The current patient id, if any, is passed to the selection page; with no
                // patient, param stays null.
                BaseJSONObject param = null;
                if (patId != 0) {
                    param = new BaseJSONObject();
                    param.put("patientId", patId);
                }
                openNewActivityForResult(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_V1.val(),
                    PATIENT_SELECT_FOR_SELECT_REQUEST_CODE, param);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data changes the patient. The picked patient goes through
        // setPatientInfo like the default one, so its card is replaced as well.
        if (requestCode == PATIENT_SELECT_FOR_SELECT_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // 更新就诊人信息
                PatientListRes patient = data.getParcelableExtra("patientDetail");
                setPatientInfo(patient);
            }
        }
    }

    /**
     * 接收界面数据改变消息：若删除的就诊人就是当前就诊人，则清楚该就诊人信息并修改页面显示；否则无操作
     *
     * @param event 事件
     */
    public void onEventMainThread(PatientDeleteEvent event) {
        // Clears both the patient and the card fields and sets the prompt texts directly instead
        // of calling resetPatientInfo. With patId back at 0, submission is blocked until another
        // patient is picked.
        if (patId != 0 && event.getPatId() == patId) {
            patId = 0;
            patName = null;
            patIdCard = null;
            patPhone = null;
            pcId = 0;
            pcName = null;
            pcNum = null;
            pcPhone = null;
            regConfirmPatArrow.setText(R.string.wellebex_reg_confirm_patient_info_hint);
            regConfirmTvPatInfo.setText(R.string.wellebex_reg_confirm_patient_hint);
        }
    }

    /**
     * 接收界面数据改变消息：若删除的卡就是当前当前就诊人绑定的卡号，则清楚该卡信息并修改页面显示；否则无操作
     *
     * @param event 事件
     */
    public void onEventMainThread(PatientCardDeleteEvent event) {
        // The card is compared only when a patient is set. After the card is cleared, the flag
        // makes onResume load this patient's default card again.
        if (patId != 0 && event.getPcId() == pcId) {
            pcId = 0;
            pcName = null;
            pcNum = null;
            pcPhone = null;
            resetPatientInfo();
            shouldRefreshCard = true;
        }
    }

    /**
     * 接收卡刷新事件：需要刷新卡片
     *
     * @param event 事件
     */
    public void onEventMainThread(PatientCardRefreshEvent event) {
        // Only sets the flag; the reload waits until the next onResume.
        shouldRefreshCard = true;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and removes the pending voice restore so neither touches the dialog
        // views after the activity is gone.
        EventBus.getDefault().unregister(this);
        if (smsCountTimer != null) {
            smsCountTimer.cancel();
            smsCountTimer = null;
        }

        if (voiceDialogHandler != null) {
            voiceDialogHandler.removeCallbacksAndMessages(null);
            voiceDialogHandler = null;
        }

        // A showing dialog is dismissed, and its dismiss listener nulls the field; a dialog that
        // is not showing is simply dropped.
        if (regOptionDialog != null) {
            if (regOptionDialog.isShowing()) {
                regOptionDialog.dismiss();
            } else {
                regOptionDialog = null;
            }
        }

        if (regSmsDialog != null) {
            if (regSmsDialog.isShowing()) {
                regSmsDialog.dismiss();
            } else {
                regSmsDialog = null;
            }
        }

        super.onDestroy();
    }

    /**
     * 验证码倒计时任务
     * RegSmsCountTimer
     */
    private class RegSmsCountTimer extends CountDownTimer {
        /**
         * The views are held through weak references, so the timer does not keep the dialog layout
         * alive. A cleared reference, or setView never having been called, makes the calls below
         * throw, and each callback's catch swallows that.
         */
        private WeakReference<TextView> regSmsCountTextView;
        private WeakReference<View> regSmsCountContainer;

        RegSmsCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Must be called before start(); otherwise both callbacks fail silently in their catch
         * blocks.
         */
        void setView(TextView regSmsCountTextView, View regSmsCountContainer) {
            this.regSmsCountTextView = new WeakReference<TextView>(regSmsCountTextView);
            this.regSmsCountContainer = new WeakReference<View>(regSmsCountContainer);
        }

        @Override
        public void onFinish() {
            // Restores the resend button at the end of the countdown: enabled, normal text colour,
            // primary border and the plain resend label.
            try {
                regSmsCountTextView.get().setEnabled(true);
                regSmsCountTextView.get().setTextColor(getResources().getColor(R.color.wellebex_app_color_text));
                regSmsCountContainer.get().setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_white_stroke_primary);
                regSmsCountTextView.get().setText(getString(R.string.wellebex_pat_card_authenticate_sms_btn, ""));
            } catch (Exception e) {

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                regSmsCountTextView.get().setEnabled(false);
                regSmsCountTextView.get().setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
                regSmsCountContainer.get().setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_white_stroke_gray);
                // The remaining time is truncated to whole seconds, so 40001 ms shows 40.
                String patReSendStr = String.format("已发送(%s)", String.valueOf(millisUntilFinished / 1000));
                SpannableString patReSendLabel = new SpannableString(patReSendStr);
                patReSendLabel.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.wellebex_app_color_54_black)), 0, patReSendStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                regSmsCountTextView.get().setText(patReSendLabel);
            } catch (Exception e) {

            }
        }
    }

}
