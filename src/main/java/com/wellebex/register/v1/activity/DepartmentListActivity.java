/*
 * Lists the departments of a hospital area and opens the doctor list for the one tapped.
 * initLayout reads the register type and area from the intent and wires the item click, then
 * loadClinicList fetches the departments into clinicList and shows their names. The click reads
 * clinicList by row position, so rows and list entries must stay in the same order. A failed load
 * shows the fail view, and clicking it reloads.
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
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosClinicListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表：院区（hosAreaId，0 为全部院区）的科室，选中后进入该科室的医生（DeptDetailActivity）；也是首页的“按科室找医生”
 */
public class DepartmentListActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar                      wellebexToolBar;

    @InjectView
    private ListView                     regLvChoose;

    // registerType = 1（挂普通号）， = 2（挂当日号）
    private int                          registerType;

    /**
     * 0 when the extra is missing; only a positive id is sent, so 0 asks for every area.
     */
    private long                         hosAreaId;

    /**
     * Cleared before each fill so a retry does not append a second copy.
     */
    private final List<HosClinicListRes> clinicList = new ArrayList<HosClinicListRes>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_choose_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Defaults to 1 when absent and is passed on unchanged to the next page.
        registerType = getIntent().getIntExtra("appointmentDayType", 1);
        hosAreaId = getIntent().getLongExtra("hosAreaId", 0);
        initWholeView(R.id.regLvChoose);
        regLvChoose.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // The parameters OrderStatusConfig.onReOrder passes for a department.
                HosClinicListRes clinic = clinicList.get(position);
                BaseJSONObject param = new BaseJSONObject();
                // Uses the department's own area id rather than this page's hosAreaId, so a
                // department picked from the all-areas list still carries its area.
                param.put("hosAreaId", clinic.getHosDistId());
                param.put("appointmentDayType", registerType);
                param.put("clinicId", clinic.getDeptId());
                param.put("clinicName", clinic.getName());
                openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPTDETAIL_V1.val(), param);
            }
        });
        loadClinicList();
    }

    /**
     * 加载科室列表
     */
    private void loadClinicList() {
        startProgress();
        HosRequestManager.getHosClinicListRes(this, hosAreaId > 0 ? hosAreaId : null, new IHttpRequestListener<HosClinicListRes>() {
            @Override
            public void onSuccess(HosClinicListRes data, List<HosClinicListRes> dataList, String resultKey) {
                endProgress();
                clinicList.clear();
                if (dataList != null) {
                    clinicList.addAll(dataList);
                }
                // The names come from HosClinicListRes.parseData over the same clinicList the
                // click handler reads by position.
                regLvChoose.setAdapter(new ArrayAdapter<String>(DepartmentListActivity.this, android.R.layout.simple_list_item_1,
                    HosClinicListRes.parseData(clinicList)));
                // A null or empty reply shows the empty view instead of a blank list.
                setViewByStatus(clinicList.isEmpty() ? EMPTY_VIEW : SUCCESS_VIEW);
            }

            @Override
            public void onFail(String error, String msg) {
                endProgress();
                // Tapping the fail view runs the same load again, with its own progress indicator.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        loadClinicList();
                    }
                });
            }
        });
    }
}
