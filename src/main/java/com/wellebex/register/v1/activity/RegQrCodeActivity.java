/*
 * Shows a QR code built from the ticket password passed in the intent, with an optional title
 * above it. initLayout registers the activity with the user manager, reads the extras and starts a
 * CreateQrCodeTask. The task reports back through onQrTaskStart, onQrTaskSuccess and onQrTaskFail.
 * Logging out closes the screen, and onDestroy unregisters the listener.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.zxing.task.CreateQrCodeTask;

/**
 * 二维码Activity
 */
public class RegQrCodeActivity extends WellebexBaseActivity implements IUserStatusListener, CreateQrCodeTask.QrTaskListener {

    @InjectView
    private Toolbar   wellebexToolBar;

    @InjectView
    private ImageView regQrcodeIvImage;

    @InjectView
    private TextView  regQrcodeIvTitle;

    @InjectView
    private View      regQrcodeTitleContainer;

    private String    takePsw;

    private String    codeType;

    private String    title;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_qrcode_v1;
    }

    @Override
    protected void initLayout() {
        // 设置标题栏
        setToolBar(wellebexToolBar);
        // 注册事件
        WellebexUserManager.getInstance().register(RegQrCodeActivity.this);

        // 初始化整个页面
        initWholeView();

        // The title and the QR task are set up only when a non-blank password was passed;
        // otherwise nothing is shown.
        if (getInitData()) {
            // 判断标题是否为空
            if (Handler_String.isBlank(title)) {
                // A blank or missing title hides the whole title container rather than showing an
                // empty label.
                regQrcodeTitleContainer.setVisibility(View.GONE);
            } else {
                // 设置标题
                regQrcodeIvTitle.setText(title);
                // 如果有提示文字，显示标题
                regQrcodeTitleContainer.setVisibility(View.VISIBLE);
            }

            createQrCode();
        }
    }

    /**
     * @description 初始化数据
     * @return 是否有数据
     */
    private boolean getInitData() {
        // All three extras are read together; codeType and title may be null, and only takePsw
        // decides the result.
        Intent intent = getIntent();
        if (intent != null) {
            // 取号密码
            takePsw = intent.getStringExtra("regDetailTakePsw");
            // 二维码类型
            codeType = intent.getStringExtra("regCodeType");
            // 标题
            title = intent.getStringExtra("regCodeTitle");

            if (!Handler_String.isBlank(takePsw)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成二维码
     */
    private void createQrCode() {
        // This activity is both the task's context and its listener; the app logo resource is
        // passed along with the password and code type.
        CreateQrCodeTask qrTask = new CreateQrCodeTask(RegQrCodeActivity.this, this, takePsw, codeType, R.drawable.wellebex_app_logo);
        qrTask.execute(0);
    }

    @Override
    public void onQrTaskStart() {
        startProgress();
    }

    @Override
    public void onQrTaskSuccess(Bitmap result) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        // If setting the bitmap throws, the error is only logged and the success view stays in
        // place.
        try {
            regQrcodeIvImage.setImageBitmap(result);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onQrTaskFail() {
        endProgress();
        // Each retry from the fail view builds a new task instance through createQrCode.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                createQrCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initLayout so the manager stops calling back into a
        // destroyed activity.
        WellebexUserManager.getInstance().unRegister(RegQrCodeActivity.this);
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logout closes this screen.
        finish();
    }

}
