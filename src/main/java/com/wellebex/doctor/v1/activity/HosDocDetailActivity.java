/*
 * Builds a doctor's page from the intent extras. One Bundle flows through loadDoctor, then
 * loadFollowStatus, then showBase, so the header fragment is added only after both requests end,
 * holding whatever each added. The schedule request starts at the same time and fills the rows on
 * its own. Tapping a row loads its sources, and a choice in the dialog opens the booking screen
 * with the doctor fields held by the activity.
 */
package com.wellebex.doctor.v1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.v1.dialog.DocSchDialog;
import com.wellebex.doctor.v1.fragment.DocBaseFragment;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.request.ScheduleRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDocDetailRes;
import com.wellebex.netbus.v1.response.hos.HosDocFollowRes;
import com.wellebex.netbus.v1.response.schedule.ScheduleListRes;
import com.wellebex.netbus.v1.response.schedule.SourceListRes;

import java.util.List;

/**
 * 医生主页：医生信息与关注（DocBaseFragment，信息和关注状态先从服务器取来）、排班（点排班选号源后去确认预约）、在线咨询业务
 */
public class HosDocDetailActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private LinearLayout docDetailLlSch;
    @InjectView
    private TextView docDetailTvNoSch;

    /**
     * docId keys all three doctor requests; the name, title and section below start from the
     * extras, loadDoctor may replace them, and they go into the booking parameters, so a booking
     * made before that reply carries the extras' values.
     */
    private long docId;
    private String docName;
    private String docTitle;
    private String sectionName;
    /**
     * 2 keeps only schedules whose regType is also 2.
     */
    private int appointmentDayType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doc_detail_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // An empty Bundle when there are no extras, so the reads below return their defaults (0,
        // null, false) and docId is then 0.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        docId = args.getLong("docId");
        docName = args.getString("docName");
        docTitle = args.getString("docTitle");
        sectionName = args.getString("sectionName");
        appointmentDayType = args.getInt("appointmentDayType");
        // Starts the detail and follow chain without waiting; the schedule request below runs in
        // parallel with it.
        loadDoctor(args);
        if (args.getBoolean("appointmentShowDis")) {
            // The consultation fragment's class name comes from a string resource and is built by
            // reflection; any failure, such as a missing class, a class that is not a Fragment or
            // no usable no-arg constructor, is logged and the page goes on without it.
            try {
                Fragment cons = (Fragment) Class.forName(getString(R.string.wellebex_doc_cons_biz_fragment)).newInstance();
                cons.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.docDetailFlCons, cons).commitAllowingStateLoss();
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
        // Defaults to -1; any value of 0 or below is sent as null rather than as an id.
        long hosAreaId = args.getLong("hosAreaId", -1);
        ScheduleRequestManager.getDocScheduleListRes(this, docId, hosAreaId > 0 ? hosAreaId : null,
            new IHttpRequestListener<ScheduleListRes>() {
                @Override
                public void onSuccess(ScheduleListRes data, List<ScheduleListRes> dataList, String html) {
                    showSchedules(dataList);
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // A failed request shows the same as an empty list: just the no-schedule text.
                    showSchedules(null);
                }
            });
    }

    /**
     * The doctor's name, title, photo, section and booking count from the server over the extras (a
     * bare docId carries none), then the follow state.
     */
    private void loadDoctor(final Bundle args) {
        HosRequestManager.getDocDetailRes(this, docId, new IHttpRequestListener<HosDocDetailRes>() {
            @Override
            public void onSuccess(HosDocDetailRes data, List<HosDocDetailRes> dataList, String html) {
                // A null reply keeps the extras' values; on null and on failure alike the follow
                // status is still loaded, so the header always gets its chance to show.
                if (data != null) {
                    docName = data.getName();
                    docTitle = data.getTitleShown();
                    sectionName = data.getSectName();
                    // Written into the shared Bundle for DocBaseFragment; docPhoto and docRegNum
                    // are set only here.
                    args.putString("docName", docName);
                    args.putString("docTitle", docTitle);
                    args.putString("docPhoto", data.getHeadPhoto());
                    args.putString("sectionName", sectionName);
                    args.putInt("docRegNum", data.getRegNum());
                }
                loadFollowStatus(args);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                loadFollowStatus(args);
            }
        });
    }

    /** For a signed-in user, whether they follow the doctor and the follower count; then the header shows. */
    private void loadFollowStatus(final Bundle args) {
        // Signed-out users skip the request, so docIsFocused and docFocusNum are never put into
        // the Bundle.
        if (!WellebexUserManager.isUserRealLogined()) {
            showBase(args);
            return;
        }
        HosRequestManager.getFollowStatusRes(this, docId, new IHttpRequestListener<HosDocFollowRes>() {
            @Override
            public void onSuccess(HosDocFollowRes data, List<HosDocFollowRes> dataList, String html) {
                if (data != null) {
                    args.putBoolean("docIsFocused", data.isIfShoreUp());
                    args.putInt("docFocusNum", data.getStoreupNum());
                }
                showBase(args);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                showBase(args);
            }
        });
    }

    private void showBase(Bundle args) {
        // The chain ends in network replies that can arrive after the user has left the screen, so
        // no fragment is added then.
        if (isFinishing()) {
            return;
        }
        Fragment base = new DocBaseFragment();
        base.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.docDetailFlBase, base).commitAllowingStateLoss();
    }

    private void showSchedules(List<ScheduleListRes> schedules) {
        // The old rows are cleared and the no-schedule text is shown first; only an added row
        // hides it, so a list that the day-type filter empties still shows the text.
        docDetailLlSch.removeAllViews();
        docDetailTvNoSch.setVisibility(View.VISIBLE);
        if (Handler_Verify.isListTNull(schedules)) {
            return;
        }
        for (final ScheduleListRes sch : schedules) {
            // 当日挂号（appointmentDayType 2）只列当日的排班
            if (appointmentDayType == 2 && sch.getRegType() != 2) {
                continue;
            }
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.wellebex_item_doc_source_v1, docDetailLlSch, false);
            // A null fee or remaining count is shown as 0.
            row.setText(getString(R.string.wellebex_doc_detail_sch_item, sch.getSchDate(), sch.getDayTypeName(), sch.getClinicName(),
                sch.getRegFee() == null ? 0d : sch.getRegFee(), sch.getRemainNo() == null ? 0 : sch.getRemainNo()));
            // The click filter drops a second tap within 500 ms, so one quick double tap won't
            // start two source requests and dialogs.
            row.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    loadSources(sch);
                }
            });
            docDetailLlSch.addView(row);
            docDetailTvNoSch.setVisibility(View.GONE);
        }
    }

    private void loadSources(final ScheduleListRes sch) {
        // Cancelled on both reply paths; an empty source list just closes it without a dialog.
        showProgressDialog(this);
        ScheduleRequestManager.getScheduleSourceListRes(this, sch.getSchId(), new IHttpRequestListener<SourceListRes>() {
            @Override
            public void onSuccess(SourceListRes data, List<SourceListRes> dataList, String html) {
                cancelProgressDialog();
                if (Handler_Verify.isListTNull(dataList)) {
                    return;
                }
                DocSchDialog dialog = new DocSchDialog(HosDocDetailActivity.this, sch.getRegType(), sch.getSchDate(), sch.getRegFee(),
                    sch.getClinicName(), sch.getClinicArea(), sch.getWaitArea(), sch.getSchId(), sch.getHosDistName(),
                    sch.getHosDistAddr(), sch.getClinicRoom(), sch.getPrimeCost(), sch.getCost(), sch.getHosDiscount(), dataList);
                dialog.setOrderBtnClickListener(new DocSchDialog.OnSelectDocSchListener() {
                    @Override
                    public void onSelect(int regType, String docSchDate, Double regFee, String clinicName, String clinicArea,
                                         String waitArea, long schId, String hosDistName, String hosDistAddr, String clinicRoom,
                                         String primeCost, String cost, String hosDiscount, SourceListRes docPlan) {
                        // Mixes the activity's doctor fields with the dialog's choice; regType is
                        // passed on as appointmentDayType and the time slot fields come from the
                        // chosen source.
                        BaseJSONObject param = new BaseJSONObject();
                        param.put("docName", docName);
                        param.put("docTitle", docTitle);
                        param.put("sectionName", sectionName);
                        param.put("hosAreaName", hosDistName);
                        param.put("hosAreaAddr", hosDistAddr);
                        param.put("schWaitArea", waitArea);
                        param.put("schVisitArea", clinicArea);
                        param.put("schVisitDate", docSchDate);
                        param.put("clinicRoom", clinicRoom);
                        param.put("schId", schId);
                        param.put("appointmentDayType", regType);
                        param.put("expectStime", docPlan.getExpectStime());
                        param.put("expectEtime", docPlan.getExpectEtime());
                        param.put("takeIndex", docPlan.getTakeIndex());
                        param.put("signalId", docPlan.getSignalId());
                        // The target screen's class name is this app's package name plus a fixed
                        // suffix.
                        openNewActivity(getPackageName() + ".register.v1.RegConfirmActivity", param);
                    }
                });
                dialog.show();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }
}
