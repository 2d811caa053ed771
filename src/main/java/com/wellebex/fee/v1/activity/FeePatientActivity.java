/*
 * Hosts a patient-selection fragment and, once a patient and card are chosen, opens an article
 * screen on a fee query web address built from dynamic config. initLayout sets the toolbar and
 * then has initFragment create the fragment by reflection from a class name kept in a string
 * resource. The IPatientSelectListener methods supply the notice text and no search text or extra
 * button. onSelectPatient turns the selection into the address and passes it on.
 */
package com.wellebex.fee.v1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;

public class FeePatientActivity extends WellebexBaseActivity implements IPatientSelectListener{
    /**
     * Fetched on first use in initFragment and cached for later calls.
     */
    private FragmentManager fragmentManager;
    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_fee_patient_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initFragment(R.id.qPatientContainer, R.string.wellebex_fee_patient_fragment);
    }

    @Override
    public String getSearchBtnText() {
        return null;
    }

    @Override
    public String getNoticeInfo() {
        // The notice text is read from dynamic system config under this group and key.
        return DynamicConfigUtil.getSysConfig("query", "3", "reminderQueryFee");
    }

    @Override
    public View getExtraBtnView() {
        return null;
    }

    @Override
    public void onSelectPatient(PatientInfoEntity patientInfoEntity, PatientCardInfoEntity patientCardInfoEntity) {
        // Both entities are needed to fill the address, so if either is missing the selection is
        // ignored without feedback.
        if (patientInfoEntity == null || patientCardInfoEntity == null){
            return;
        }
        String requestApi = DynamicConfigUtil.getSysConfig("query", "2", "queryFeeWebAddr");
        // If no address is configured, nothing opens.
        if(requestApi != null){
            String urlString = requestApi;
            // The config value is a format template filled with the hospital id, patient id and
            // card id, in that order. If formatting throws, for example on mismatched
            // placeholders, the raw template is logged and opened unchanged.
            try {
                urlString = String.format(requestApi, WellebexServerManager.getWellebexHosId(), patientInfoEntity.getPatId(), patientCardInfoEntity.getPcId());
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }

            BaseJSONObject baseJsonObject = new BaseJSONObject();
            // The address is passed to the article module under this exact key.
            baseJsonObject.put("articlelUrl", urlString);
            openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), baseJsonObject);
        }
    }

    /**
     * The class must have a public no-argument constructor and be a Fragment. Any failure, such as
     * an unknown class or a failed cast, is only logged and leaves the container empty.
     */
    private void initFragment(int layoutId, int classNameResID){
        try {
            String className = getResources().getString(classNameResID);
            if(fragmentManager == null){
                fragmentManager = getSupportFragmentManager();
            }
            // 重建时已恢复的fragment不再重复添加
            if (fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if(fragment.isAdded()){
                fragmentTransaction.show(fragment);
            }else{
                fragmentTransaction.add(layoutId, fragment);
            }
            // This also commits when state has already been saved, but then the add can be lost if
            // the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

    }
}
