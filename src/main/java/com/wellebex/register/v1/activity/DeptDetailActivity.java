/*
 * Lists the doctors of one department for one register type and opens the tapped doctor's page.
 * initLayout reads register type, area and department from the intent, and titles the page with
 * the department name when one is given. loadDocList then fetches the doctors, copies them into
 * docList and builds one display line per doctor in the same loop, so row i is docList entry i.
 * The item click sends the doctor's id and name, plus the page's clinicId, register type and
 * hosAreaId, to the doctor page. A failed load shows the fail view, which reloads on click.
 */
package com.wellebex.register.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室详情：科室（clinicId）里出这类号（appointmentDayType 1 预约、2 当日）的医生，选中后进入医生主页
 */
public class DeptDetailActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar                             wellebexToolBar;

    @InjectView
    private ListView                            regLvChoose;

    // registerType = 1（挂普通号）， = 2（挂当日号）
    private int                                 registerType;

    // -1 为不限院区
    private long                                hosAreaId;

    /**
     * 0 when the extra is missing; it is sent to the server as is.
     */
    private long                                clinicId;

    private final List<HosDoctorListPageDocRes> docList = new ArrayList<HosDoctorListPageDocRes>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_choose_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        registerType = getIntent().getIntExtra("appointmentDayType", 1);
        // Defaults to -1 here, while DepartmentListActivity defaults to 0; neither passes the
        // positive check in loadDocList, so both go to the server as null.
        hosAreaId = getIntent().getLongExtra("hosAreaId", -1);
        clinicId = getIntent().getLongExtra("clinicId", 0);
        String clinicName = getIntent().getStringExtra("clinicName");
        // A blank or missing name keeps the default title.
        if (!Handler_String.isBlank(clinicName)) {
            setTitle(clinicName);
        }
        initWholeView(R.id.regLvChoose);
        regLvChoose.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // The parameters OrderStatusConfig.onReOrder passes for a doctor.
                HosDoctorListPageDocRes doc = docList.get(position);
                BaseJSONObject param = new BaseJSONObject();
                param.put("docId", doc.getDocId());
                param.put("clinicId", clinicId);
                param.put("docName", doc.getName());
                param.put("appointmentShowSch", true);
                param.put("appointmentDayType", registerType);
                // Passed on as received, -1 included, rather than the null used in the request.
                param.put("hosAreaId", hosAreaId);
                openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), param);
            }
        });
        loadDocList();
    }

    /**
     * 加载科室医生（服务器的 regType 为 appointmentDayType - 1）
     */
    private void loadDocList() {
        startProgress();
        // For example, appointmentDayType 2 sends regType 1, and the default 1 sends 0.
        HosRequestManager.getDeptDocListRes(this, clinicId, hosAreaId > 0 ? hosAreaId : null, registerType - 1,
            new IHttpRequestListener<HosDoctorListPageDocRes>() {
                @Override
                public void onSuccess(HosDoctorListPageDocRes data, List<HosDoctorListPageDocRes> dataList, String resultKey) {
                    endProgress();
                    // Cleared before filling so a retry after a failure starts empty.
                    docList.clear();
                    List<String> docNames = new ArrayList<String>();
                    if (dataList != null) {
                        docList.addAll(dataList);
                        for (HosDoctorListPageDocRes doc : dataList) {
                            // A doctor with a title shows as the name, two spaces, then the title;
                            // a blank title shows the name alone.
                            docNames.add(Handler_String.isBlank(doc.getTitleShown()) ? doc.getName() : doc.getName() + "  " + doc.getTitleShown());
                        }
                    }
                    regLvChoose.setAdapter(new ArrayAdapter<String>(DeptDetailActivity.this, android.R.layout.simple_list_item_1, docNames));
                    // A null or empty reply shows the empty view.
                    setViewByStatus(docList.isEmpty() ? EMPTY_VIEW : SUCCESS_VIEW);
                }

                @Override
                public void onFail(String error, String msg) {
                    endProgress();
                    setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            loadDocList();
                        }
                    });
                }
            });
    }
}
