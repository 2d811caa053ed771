/*
 * Shows one registration's details, fetched by one of two requests chosen by the detail type the
 * screen was opened with. initLayout copies the launch extras into the id fields, and
 * loadRegDetail checks those fields before calling ReservationNumRequestManager. A non-null
 * response goes to doSuccessOperation, a null one to the empty view, and a failure to a fail view
 * whose click retries the load. doSuccessOperation formats each response field into a labeled row,
 * hides rows with no data, and shows a pay button only for pay status 0. The id fields are also
 * written to and read back from the saved-state bundle, and the screen registers with
 * WellebexUserManager in initLayout, closes on logout and unregisters in onDestroy.
 */
package com.wellebex.reservationnum.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.ReservationNumRequestManager;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumDetailRes;
import com.wellebex.reservationnum.v1.utils.ReservationNumUtils;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.ui.textview.CustomTextView;

import java.text.NumberFormat;
import java.util.List;

/**
 * No response data is kept in fields, so a retry or a new response rebuilds the rows from scratch.
 */
public class ReservationNumDetailActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView regNumTvStatus;
    @InjectView
    private CustomRegInfoView regNumDetailTvTakeCert;
    @InjectView
    private View regNumDetailDivideOne;
    @InjectView
    private CustomRegInfoView regNumDetailTvDoc;
    @InjectView
    private CustomRegInfoView regNumDetailTvOff;
    @InjectView
    private CustomRegInfoView regNumDetailTvTreatDate;
    @InjectView
    private CustomRegInfoView regNumDetailTvChannel;
    @InjectView
    private CustomRegInfoView regNumDetailTvVisitDate;
    @InjectView
    private CustomRegInfoView regNumDetailTvTreatNo;
    @InjectView
    private CustomRegInfoView regNumDetailTvWaitArea;
    @InjectView
    private CustomRegInfoView regNumDetailTvVisitArea;
    @InjectView
    private CustomRegInfoView regNumDetailTvClinicRoom;
    @InjectView
    private CustomRegInfoView regNumDetailTvPatName;
    @InjectView
    private CustomRegInfoView regNumDetailTvVisitPatCard;
    @InjectView
    private CustomRegInfoView regNumDetailTvWaitPatPhone;
    @InjectView
    private CustomRegInfoView regNumDetailTvOrderNum;
    @InjectView
    private CustomRegInfoView regNumDetailTvOrderFee;
    @InjectView
    private CustomTextView regNumDetailTvNotice;
    @InjectView
    private CustomRegInfoView regNumDetailTvOrderTime;

    @InjectView
    private View regNumDetailNoticeContainer;
    @InjectView
    private LinearLayout regNumPayLayout;
    @InjectView
    private TextView regNumPayBtn;
    /**
     * String registration id, used only by detail type 1; null when the caller stored regId as a
     * number.
     */
    private String accessOprId;
    /**
     * Numeric registration id, used only by detail type 2; -1 when regId was passed as a string,
     * which makes the type 2 check fail.
     */
    private Long oprId;
    /**
     * Patient id needed by both request types; -1 means it was not supplied.
     */
    private Long patId;
    /**
     * Needed only by the type 1 request; type 2 never sends it.
     */
    private Long pcId;
    /**
     * Selects the request: 1 or 2. Any other value, including the default -1, ends in the empty
     * view.
     */
    private int type;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reservationnum_detail_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // getIntentData has to run before loadRegDetail, because the load only checks the fields
        // that getIntentData sets.
        initWholeView();
        getIntentData();
        //加载预约挂号详情
        loadRegDetail();
    }

    /**
     * Nothing is read when there is no intent, and the fields keep whatever values they already
     * hold.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("detailType", -1);
            patId = intent.getLongExtra("patientId", -1L);
            pcId = intent.getLongExtra("pcId", -1L);
            // 预约挂号详情使用
            accessOprId = intent.getStringExtra("regId");
            // 挂号记录详情使用
            oprId = intent.getLongExtra("regId", -1L);

        }
    }

    private void loadRegDetail() {
        // Progress is shown first. The success callbacks end it directly, and failures end it
        // inside doFailOperation.
        startProgress();
        // Type 1 needs patId, pcId and a non-blank string id. For example, type 1 with pcId -1
        // skips the request and falls through to the empty view.
        if (type == 1 && -1L != patId && -1L != pcId && !Handler_String.isBlank(accessOprId)) {
            //预约挂号详情
            ReservationNumRequestManager.getReservationDetailRes(this, accessOprId, patId, pcId, new IHttpRequestListener<ReservationNumDetailRes>() {
                @Override
                public void onSuccess(ReservationNumDetailRes data, List<ReservationNumDetailRes> dataList, String html) {
                    endProgress();
                    if (data != null) {
                        doSuccessOperation(data);
                    } else {
                        setViewByStatus(EMPTY_VIEW);
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    doFailOperation();
                }
            });
        } else if (type == 2 && -1L != patId && -1L != oprId) {
            // Type 2 needs only patId and the numeric id.
            ReservationNumRequestManager.getRegRecordDetailRes(this, oprId, patId, new IHttpRequestListener<ReservationNumDetailRes>() {
                @Override
                public void onSuccess(ReservationNumDetailRes data, List<ReservationNumDetailRes> dataList, String html) {
                    endProgress();
                    if (data != null) {
                        doSuccessOperation(data);
                    } else {
                        setViewByStatus(EMPTY_VIEW);
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    doFailOperation();
                }
            });
        } else {
            //必要参数为空
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * Switches to the success view, then fills the rows top to bottom. Most optional rows get
     * their visibility set both ways here, so a later response cannot leave rows showing from an
     * earlier one.
     */
    private void doSuccessOperation(final ReservationNumDetailRes data) {
        //成功视图
        setViewByStatus(SUCCESS_VIEW);

        //状态
        regNumTvStatus.setText(ReservationNumUtils.getPayStatus(data.getPayStatus()));
        // Pay statuses 0, 1 and 3 get the emphasis color; every other status gets the plain text
        // color.
        if (data.getPayStatus() == 0 || 1 == data.getPayStatus() || 3 == data.getPayStatus()) {
            regNumTvStatus.setTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
        } else {
            regNumTvStatus.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
        }
        //医生信息
        StringBuilder docInfoSb = new StringBuilder();
        // A blank doctor name shows the general department label and ignores the level. Otherwise
        // the level follows after two spaces, e.g. "X" and "Y" become "X  Y".
        if (Handler_String.isBlank(data.getDocName())) {
            docInfoSb.append(getString(R.string.wellebex_reg_num_detail_general_dept_label));
        } else {
            docInfoSb.append(data.getDocName());
            if (!Handler_String.isBlank(data.getDocMediLevel()))
                docInfoSb.append("  ").append(data.getDocMediLevel());
        }

        regNumDetailTvDoc.setContentText(docInfoSb.toString());

        //取号凭证
        if (!Handler_String.isBlank(data.getTakePassword())) {
            regNumDetailTvTakeCert.setContentText(data.getTakePassword());
            regNumDetailTvTakeCert.setVisibility(View.VISIBLE);
        } else {
            regNumDetailTvTakeCert.setVisibility(View.GONE);
        }

        //科室 位置
        StringBuilder deptInfoSb = new StringBuilder();
        // Department and district are joined by two spaces. If only the district is present, the
        // text starts with those two spaces.
        if (!Handler_String.isBlank(data.getDeptName())) {
            deptInfoSb.append(data.getDeptName());
        }
        if (!Handler_String.isBlank(data.getHosDistName())) {
            deptInfoSb.append("  ").append(data.getHosDistName());
        }
        regNumDetailTvOff.setContentText(deptInfoSb.toString());

        //就诊时间
        StringBuffer sb = new StringBuffer();
        // The date is rebuilt as year-month-day through Handler_Time. If that throws, the raw
        // value is appended instead, and the day type follows after two spaces.
        if (data.getExpectDate() != null) {
            try {
                Handler_Time ht = Handler_Time.getInstance(data.getExpectDate());
                sb.append(ht.getYearStr());
                sb.append("-");
                sb.append(ht.getMonthStr());
                sb.append("-");
                sb.append(ht.getDayStr());
            } catch (Exception e) {
                sb.append(data.getExpectDate());
            }

        }
        if (data.getDayType() != null) {
            sb.append("  ").append(data.getDayType());
        }

        regNumDetailTvTreatDate.setContentText(sb.toString());

        //渠道
        if (!Handler_String.isBlank(data.getOprSrc())) {
            regNumDetailTvChannel.setContentText(data.getOprSrc());
            regNumDetailTvChannel.setVisibility(View.VISIBLE);
        } else {
            regNumDetailTvChannel.setContentText("");
            regNumDetailTvChannel.setVisibility(View.GONE);
        }

        //预计就诊时间
        if (!Handler_String.isBlank(data.getExpectStime()) || !Handler_String.isBlank(data.getExpectEtime())) {
            if (!Handler_String.isBlank(data.getExpectStime()) && !Handler_String.isBlank(data.getExpectEtime())) {
                //开始时间和结束时间都不为空
                try {
                    sb = new StringBuffer();
                    if (data.getExpectStime().contains(":") && data.getExpectStime().indexOf(":") != data.getExpectStime().lastIndexOf(":")) {
                        sb.append(data.getExpectStime().substring(0, data.getExpectStime().length() - 3));
                    } else {
                        sb.append(data.getExpectStime());
                    }
                    sb.append("-");
                    if (data.getExpectEtime().contains(":") && data.getExpectEtime().indexOf(":") != data.getExpectEtime().lastIndexOf(":")) {
                        sb.append(data.getExpectEtime().substring(0, data.getExpectEtime().length() - 3));
                    } else {
                        sb.append(data.getExpectEtime());
                    }

                } catch (Exception e) {
                    // Reached when trimming fails. For example, "::" has two colons, but
                    // substring(0, -1) throws, so the raw start and end strings are joined
                    // unchanged.
                    sb = new StringBuffer(data.getExpectStime()).append("-").append(data.getExpectEtime());
                }

            } else if (!Handler_String.isBlank(data.getExpectStime()) && Handler_String.isBlank(data.getExpectEtime())) {
                //开始时间不为空 结束时间为空
                try {
                    sb = new StringBuffer();
                    if (data.getExpectStime().contains(":") && data.getExpectStime().indexOf(":") != data.getExpectStime().lastIndexOf(":")) {
                        sb.append(data.getExpectStime().substring(0, data.getExpectStime().length() - 3));
                    } else {
                        sb.append(data.getExpectStime());
                    }
                } catch (Exception e) {
                    sb = new StringBuffer(data.getExpectStime());
                }
            } else if (Handler_String.isBlank(data.getExpectStime()) && !Handler_String.isBlank(data.getExpectEtime())) {
                //开始时间为空 结束时间不为空
                try {
                    sb = new StringBuffer();
                    if (data.getExpectEtime().contains(":") && data.getExpectEtime().indexOf(":") != data.getExpectEtime().lastIndexOf(":")) {
                        sb.append(data.getExpectEtime().substring(0, data.getExpectEtime().length() - 3));
                    } else {
                        sb.append(data.getExpectEtime());
                    }

                } catch (Exception e) {
                    sb = new StringBuffer(data.getExpectEtime());
                }
            }
        } else {
            // Null means there is no time to show, which hides the row below.
            sb = null;
        }

        if (sb != null) {
            // The time goes on the first line and the notice string on the second, so single-line
            // mode is turned off to let the newline show. The spans start at sb.length() + 1, past
            // the newline, so only the notice is drawn grey and small.
            regNumDetailTvVisitDate.getContentView().setSingleLine(false);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(sb.toString()).append("\n").append(getString(R.string.wellebex_reg_num_detail_visit_date_notice));
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black));
            ssb.setSpan(textColorSpan, sb.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_wee_text));
            ssb.setSpan(textSizeSpan, sb.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            regNumDetailTvVisitDate.setContentText(ssb);
            regNumDetailTvVisitDate.setVisibility(View.VISIBLE);
        } else {
            regNumDetailTvVisitDate.setVisibility(View.GONE);
        }

        //就诊序号
        if (data.getTakeIndex() != null) {
            // The take index gets a "号" suffix, e.g. 12 becomes "12号".
            regNumDetailTvTreatNo.setContentText(data.getTakeIndex() + "号");
            regNumDetailTvTreatNo.setVisibility(View.VISIBLE);
        } else {
            regNumDetailTvTreatNo.setVisibility(View.GONE);
        }


        //预计就诊 预计就诊时间、就诊序号都为空 就诊分割线不显示
        if ((regNumDetailTvVisitDate.getVisibility() == View.GONE) && (regNumDetailTvTreatNo.getVisibility() == View.GONE)) {
            regNumDetailDivideOne.setVisibility(View.GONE);
        } else {
            regNumDetailDivideOne.setVisibility(View.VISIBLE);
        }

        //就诊地点
        if (!Handler_String.isBlank(data.getExpectAddr())) {
            regNumDetailTvVisitArea.setContentText(data.getExpectAddr());
            regNumDetailTvVisitArea.setVisibility(View.VISIBLE);
        } else {
            regNumDetailTvVisitArea.setContentText("");
            regNumDetailTvVisitArea.setVisibility(View.GONE);
        }

        //候诊地点
        if (!Handler_String.isBlank(data.getWaitAddr())) {
            regNumDetailTvWaitArea.setContentText(data.getWaitAddr());
            regNumDetailTvWaitArea.setVisibility(View.VISIBLE);
        } else {
            regNumDetailTvWaitArea.setContentText("");
            regNumDetailTvWaitArea.setVisibility(View.GONE);
        }

        //诊室
        if (Handler_String.isBlank(data.getClinicRoom())) {
            regNumDetailTvClinicRoom.setVisibility(View.GONE);
        } else {
            regNumDetailTvClinicRoom.setContentText(data.getClinicRoom());
            regNumDetailTvClinicRoom.setVisibility(View.VISIBLE);
        }

        //病人
        regNumDetailTvPatName.setContentText(!Handler_String.isBlank(data.getPatName()) ? data.getPatName() : "");

        //就诊卡
        StringBuffer sb1 = new StringBuffer();
        // Only null is checked here, so an empty card name still adds a trailing space before the
        // number.
        if (data.getPatCardName() != null) {
            sb1.append(data.getPatCardName()).append(" ");
        }
        if (data.getPatCardNo() != null) {
            sb1.append(data.getPatCardNo());
        }
        regNumDetailTvVisitPatCard.setContentText(sb1.toString());

        //手机号
        regNumDetailTvWaitPatPhone.setContentText(!Handler_String.isBlank(data.getPhoneNo()) ? data.getPhoneNo() : "");

        //订单号
        if (data.getOprId() != null && 0 != data.getOprId()) {
            regNumDetailTvOrderNum.setContentText(String.valueOf(data.getOprId()));
        } else {
            regNumDetailTvOrderNum.setContentText("");

        }

        //挂号费用
        regNumDetailTvOrderFee.setContentTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
        // A null fee throws on purpose, so the catch hides the row. The default-locale formatter
        // keeps exactly two decimals, e.g. 5 gives "￥5.00", and in an English locale 1234.5 gives
        // "￥1,234.50".
        try {
            if (data.getRegFee() == null) {
                throw new NullPointerException();
            }
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            StringBuilder costBuffer = new StringBuilder("￥").append(nbf.format((data.getRegFee())));
            regNumDetailTvOrderFee.setContentText(costBuffer);
            regNumDetailTvOrderFee.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            regNumDetailTvOrderFee.setVisibility(View.GONE);
        }


        //挂号时间
        if (data.getBizTime() != null) {
            // Shown as Handler_Time's YYYYMMDD string, two spaces, then hour:minute. A null time,
            // or any failure while formatting it, leaves the text empty.
            try {
                Handler_Time hTime = Handler_Time.getInstance(data.getBizTime());
                sb1 = new StringBuffer(hTime.getYYYYMMDD()).append("  ")
                        .append(hTime.getHourStr()).append(":")
                        .append(hTime.getMinuteStr());
                regNumDetailTvOrderTime.setContentText(sb1.toString());
            } catch (Exception e) {
                regNumDetailTvOrderTime.setContentText("");
            }
        } else {
            regNumDetailTvOrderTime.setContentText("");
        }

        //挂号须知
        String notice = DynamicConfigUtil.getSysConfig("opr", "3", "reminderRegOprDetail");
        if (!Handler_String.isBlank(notice)) {
            regNumDetailNoticeContainer.setVisibility(View.VISIBLE);
            regNumDetailTvNotice.setHtmlText(notice);
        } else {
            regNumDetailNoticeContainer.setVisibility(View.GONE);
        }


        // Only pay status 0 shows the pay layout. The click passes the patient, card, registration
        // id and fee to the pay screen, reading them from the final data of this response.
        if (data.getPayStatus() == 0) {
            regNumPayLayout.setVisibility(View.VISIBLE);
            regNumPayBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("patientId", patId);
                    param.put("pcId", pcId);
                    param.put("regId", data.getOprId());
                    param.put("regFee", data.getRegFee());
                    param.put("patCardNum", data.getPatCardNo());
                    param.put("patName", data.getPatName());
                    param.put("patCardName", data.getPatCardName());
                    openNewActivity(ReservationNumActionContants.ACTION_RESERVATION_NUM_PAY_V1.val(), param);
                }
            });
        } else {
            regNumPayLayout.setVisibility(View.GONE);
            // The listener is cleared so that a response with another status does not keep an
            // earlier pay click.
            regNumPayBtn.setOnClickListener(null);
        }


    }

    /**
     * The failure path ends progress and shows the fail view. Its click reruns loadRegDetail with
     * the same id fields.
     */
    private void doFailOperation() {
        endProgress();
        //失败视图
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                loadRegDetail();
            }
        });
    }


    /**
     * A login needs no change on this screen.
     */
    @Override
    public void onUserLogin() {

    }

    /**
     * A logout closes the screen; this callback arrives only because initLayout registered the
     * activity.
     */
    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first makes the user manager drop its reference to this activity before it
        // is destroyed.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the launch extras, except that the string id is stored under
        // "accessOprId" and the numeric id is stored as a long under "regId".
        outState.putLong("patientId", patId);
        outState.putLong("pcId", pcId);
        outState.putLong("regId", oprId);
        outState.putString("accessOprId", accessOprId);
        outState.putInt("detailType", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Restores the fields with the same -1 defaults as getIntentData, so loadRegDetail's
        // checks treat missing values the same way either way.
        type = bundle.getInt("detailType", -1);
        patId = bundle.getLong("patientId", -1L);
        pcId = bundle.getLong("pcId", -1L);
        accessOprId = bundle.getString("accessOprId");
        oprId = bundle.getLong("regId", -1L);

        super.initBundle(bundle);
    }
}
