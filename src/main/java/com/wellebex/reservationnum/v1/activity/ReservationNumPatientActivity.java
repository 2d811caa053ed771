/*
 * Hosts a patient-selection fragment inside this screen, creating it by reflection from a class
 * name held in a string resource. The activity acts as that fragment's selection listener. It
 * supplies the notice text from dynamic configuration and returns null for the search button text
 * and the extra button. Choosing a patient that has a card opens the unpaid registration list for
 * that patient and card.
 */
package com.wellebex.reservationnum.v1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.ReservationNumActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;

/**
 * 挂号预约选择就诊人列表页面
 */
public class ReservationNumPatientActivity extends WellebexBaseActivity implements IPatientSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;

    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reservationnum_patient_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // The fragment's class name is read from this string resource, so swapping the selector
        // means changing the resource rather than this code.
        initFragment(R.id.reservationnumPatContainer, R.string.wellebex_reservationnum_patient_fragment);
    }

    @Override
    public String getSearchBtnText() {
        return null;
    }

    @Override
    public String getNoticeInfo() {
        // The notice text is looked up in dynamic configuration by group, type and key rather than
        // stored in this class.
        return DynamicConfigUtil.getSysConfig("opr", "3", "reminderOprSelectPatient");
    }

    @Override
    public View getExtraBtnView() {
        return null;
    }

    // 选择就诊人后，携带patientId和pcId跳转
    @Override
    public void onSelectPatient(PatientInfoEntity patientInfo, PatientCardInfoEntity patientCardInfo) {
        // Both the patient and the card are required, because the unpaid list closes itself unless
        // it receives both patientId and pcId.
        if (patientInfo == null || patientCardInfo == null) {
            return;
        }
        // 挂号预约未完成列表
        BaseJSONObject json = new BaseJSONObject();
        json.put("patientId", patientInfo.getPatId());
        json.put("pcId", patientCardInfo.getPcId());
        openNewActivity(ReservationNumActionContants.ACTION_RESERVATION_NUM_LIST_V1.val(), json);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(int containerResId, int clsResId) {
        try {
            String className = getResources().getString(clsResId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Class.newInstance needs an accessible no-argument constructor. A missing class, a
            // failed cast or a constructor error goes to the catch and is only logged, which
            // leaves the container empty.
            // 重建时已恢复的fragment不再重复添加
            if (fragmentManager.findFragmentById(containerResId) != null) {
                return;
            }
            // A freshly created instance is not attached to any manager, so the add branch below
            // is the one that runs for it.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerResId, fragment);
            }
            // commitAllowingStateLoss lets the transaction commit even after the activity's state
            // has been saved; if that saved state is later restored, the add may be lost.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }
}
