/*
 * Scans a report code and returns the scanned text to the activity that started it. The scanner
 * fragment's class is named by a string resource and receives a header tip in its arguments. When
 * a scan completes, the text goes back under "reportScanningResult" with RESULT_OK and the screen
 * closes. The screen registers with the user manager in initLayout and unregisters in onDestroy; a
 * logout closes it.
 */
package com.wellebex.report.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.zxing.listener.IScanResultListener;

public class ReportScanningActivity extends WellebexBaseActivity implements IUserStatusListener, IScanResultListener {
    @InjectView
    private Toolbar wellebexToolBar;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_scanning_v1;
    }

    @Override
    protected void initLayout() {
        // Gray toolbar with a white back icon and white title.
        wellebexToolBar.setBackgroundColor(Color.parseColor("#6b6b6b"));
        setToolBar(wellebexToolBar, R.drawable.wellebex_app_toolbar_back_white);
        getTitleView().setTextColor(Color.WHITE);
        // Paired with unRegister in onDestroy.
        WellebexUserManager.getInstance().register(this);
        Bundle bundle = new Bundle();
        // The fragment reads this tip under the key "zxingHeaderTip".
        bundle.putString("zxingHeaderTip", getString(R.string.wellebex_report_scanning_header_label));
        initFragment(R.id.reportScanningContainer, R.string.wellebex_report_scanning_fragment, bundle);
    }

    /**
     * 初始化fragment
     */
    private void initFragment(int layoutId, int fragmentNameResId, Bundle bundle) {
        try {
            String className = getResources().getString(fragmentNameResId);
            if (fragmentManager == null)
                fragmentManager = getSupportFragmentManager();
            // 重建时已恢复的fragment不再重复添加
            if (fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            // Arguments are set only on a new instance, before it is added. A fragment restored on
            // rebuild returns early above and keeps its own arguments.
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

    }

    /**
     * 扫码结果回调
     */
    @Override
    public void onQrScanCompleted(String text, Bitmap bitmap) {
        Intent intent = new Intent();
        // The key must match the one ReportPatientActivity reads. The bitmap is not used.
        intent.putExtra("reportScanningResult", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 照相机可用结果回调
     */
    @Override
    public void onCameraResult(boolean b) {

    }

    /**
     * 当用户登录状态变化时回调
     */
    @Override
    public void onUserLogin() {

    }

    /**
     * 当用户登录状态变化时回调
     */
    @Override
    public void onUserLogout() {
        // Finishing without setResult gives the caller RESULT_CANCELED, so no lookup runs.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the manager no longer calls back into this
        // finished screen.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
