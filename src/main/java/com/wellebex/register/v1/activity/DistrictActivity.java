/*
 * Lets the user pick a hospital area from a list passed in the intent, then moves on with that
 * area and the register type. Names are shown in the list's order, and the click reads hosAreaList
 * at the same position. Which page opens next depends on a dynamic config value read at click
 * time.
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
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择院区：列出挂号须知页交来的院区（hosAreaList），选中后进入该院区的科室列表，
 * 配置了 expertSelfWebAddr 时先进类型选择页
 */
public class DistrictActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar                   wellebexToolBar;

    @InjectView
    private ListView                  regLvChoose;

    // registerType = 1（挂普通号）， = 2（挂当日号）
    private int                       registerType;

    /**
     * Null when the extra is missing; the list then has no rows, so the click handler that reads
     * it cannot run.
     */
    private ArrayList<HosAreaListRes> hosAreaList;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_choose_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Defaults to 1 and is forwarded to the next page.
        registerType = getIntent().getIntExtra("appointmentDayType", 1);
        hosAreaList = getIntent().getParcelableArrayListExtra("hosAreaList");
        List<String> areaNames = new ArrayList<String>();
        if (hosAreaList != null) {
            for (HosAreaListRes area : hosAreaList) {
                areaNames.add(area.getHosDistName());
            }
        }
        regLvChoose.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, areaNames));
        regLvChoose.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                BaseJSONObject param = new BaseJSONObject();
                param.put("appointmentDayType", registerType);
                // The area id comes from the tapped entry, since rows and hosAreaList share their
                // order.
                param.put("hosAreaId", hosAreaList.get(position).getHosDistId());
                // As on the notice page: the type page when one is configured, else the departments.
                String clinicTypeSelectPageConfig = DynamicConfigUtil.getSysConfig("register", "2", "expertSelfWebAddr");
                if (Handler_String.isBlank(clinicTypeSelectPageConfig)) {
                    openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTLIST_V1.val(), param);
                } else {
                    // The config value itself is forwarded as the type page's URL.
                    param.put("clinicTypeUrl", clinicTypeSelectPageConfig);
                    openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTTYPE_V1.val(), param);
                }
            }
        });
    }
}
