/*
 * Shows the app's server addresses, client credentials, HosId, main page title and log upload
 * address behind a debug toggle, and lets them be changed. initLayout fills the form: with the
 * toggle saved on, it reads overrides from DebugConfig and SharedPreferencesUtil. If any of the
 * twelve server or credential values is missing, it takes all of them from WellebexServerManager
 * and BaseRequestManager instead. Each address is split into protocol, host, port and path fields,
 * and finish() joins them back into URL strings and saves them while the toggle is on, or clears
 * the title and log keys when it is off. The toggle listener saves the switch state at once, and
 * HosId and HosName change only through an edit dialog.
 */
package com.wellebex.menu.v1.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.service.AnalyticsUploadService;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.materialedittext.MaterialEditText;
import com.wellebex.ui.supertoasts.SuperCardToast;
import com.wellebex.ui.supertoasts.SuperToast;
import com.wellebex.ui.switchbtn.ToggleButton;

import java.net.URL;

/**
 * 调试设置页面
 */
public class DebugSettingActivity extends WellebexBaseActivity {

    /**
     * Either a Toolbar itself or a layout holding one with id wellebexToolBar; initLayout handles
     * both shapes and skips the toolbar setup when neither yields a Toolbar.
     */
    @InjectView
    private View debugToolBar;

    /**
     * Its state decides what finish() does: on saves the edited values, off clears the saved title
     * and log address.
     */
    @InjectView
    private ToggleButton debugTbSwitch;

    @InjectView
    private MaterialEditText debugEtRestPro;

    @InjectView
    private MaterialEditText debugEtRestHost;

    @InjectView
    private MaterialEditText debugEtRestPort;

    @InjectView
    private MaterialEditText debugEtRestPath;

    @InjectView
    private MaterialEditText debugEtPublicRestPro;

    @InjectView
    private MaterialEditText debugEtPublicRestHost;

    @InjectView
    private MaterialEditText debugEtPublicRestPort;

    @InjectView
    private MaterialEditText debugEtPublicRestPath;

    @InjectView
    private MaterialEditText debugEtUdbPro;

    @InjectView
    private MaterialEditText debugEtUdbHost;

    @InjectView
    private MaterialEditText debugEtUdbPort;

    @InjectView
    private MaterialEditText debugEtUdbPath;

    @InjectView
    private MaterialEditText debugEtUdbAuthPro;

    @InjectView
    private MaterialEditText debugEtUdbAuthHost;

    @InjectView
    private MaterialEditText debugEtUdbAuthPort;

    @InjectView
    private MaterialEditText debugEtUdbAuthPath;

    @InjectView
    private MaterialEditText debugEtUdbAuthClientId;

    @InjectView
    private MaterialEditText debugEtUdbAuthClientSecret;

    @InjectView
    private MaterialEditText debugEtUdbAuthRsaPublic;

    @InjectView
    private MaterialEditText debugEtUdbAuthRsaPrivate;

    @InjectView
    private MaterialEditText debugEtPushPro;

    @InjectView
    private MaterialEditText debugEtPushHost;

    @InjectView
    private MaterialEditText debugEtPushPort;

    @InjectView
    private MaterialEditText debugEtPushPath;

    @InjectView
    private MaterialEditText debugEtPayPro;

    @InjectView
    private MaterialEditText debugEtPayHost;

    @InjectView
    private MaterialEditText debugEtPayPort;

    @InjectView
    private MaterialEditText debugEtPayPath;

    /**
     * A single free-text address, unlike the split groups, so it is saved as typed without URL
     * parsing.
     */
    @InjectView
    private MaterialEditText debugEtLogServer;

    /**
     * Holds the protocol part of the self-pay address, the counterpart of the other groups' "Pro"
     * fields.
     */
    @InjectView
    private MaterialEditText debugEtSelfPay;

    @InjectView
    private MaterialEditText debugEtSelfPayHost;

    @InjectView
    private MaterialEditText debugEtSelfPayPort;

    @InjectView
    private MaterialEditText debugEtSelfPayPath;

    /**
     * A TextView rather than an edit field; its text changes only through showEditDialog with code
     * 0, and finish() saves it as the HosId.
     */
    @InjectView
    private TextView debugTvHosId;

    /**
     * Shows the main page title; edited through showEditDialog with code 1 and saved by finish()
     * under wellebexMainPageTitle.
     */
    @InjectView
    private TextView debugTvHosName;

    /**
     * Limits the "applies on next start" notice to the first time the toggle is switched on in
     * this activity instance.
     */
    private boolean hasShowTip = false;

    /**
     * The dialog's positive button, kept in a field so the text watcher can enable it; each new
     * dialog overwrites it.
     */
    private View positiveAction;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_debug_v1;
    }

    /**
     * Fills every field once from the saved overrides or the defaults; the listeners are attached
     * before the toggle state is set.
     */
    @Override
    protected void initLayout() {
        if (debugToolBar != null) {
            Toolbar wellebexToolBar;
            //debugToolBar可能本身就是Toolbar，也可能是包含Toolbar的布局
            if (debugToolBar instanceof Toolbar) {
                wellebexToolBar = (Toolbar) debugToolBar;
            } else {
                wellebexToolBar = (Toolbar) debugToolBar.findViewById(R.id.wellebexToolBar);
            }
            if (wellebexToolBar != null) {
                setToolBar(wellebexToolBar);
            }
        }



        debugTvHosId.setOnClickListener(viewOnClickListener);
        debugTvHosName.setOnClickListener(viewOnClickListener);
        debugTbSwitch.setOnToggleChanged(debugSwitchListener);

        String wellebexServerRest = null;
        String wellebexServerPublicRest = null;
        String wellebexServerUdb = null;
        String wellebexServerAuthUdb = null;
        String wellebexServerPush = null;
        String wellebexServerPay = null;
        String wellebexServerLog = null;
        String wellebexServerHosId = null;
        String wellebexMainPageTitle = null;

        String wellebexServerSelfPay = null;


        String wellebexServerClientId = null;
        String wellebexServerClientSecret = null;
        String wellebexServerRsaPublicKey = null;
        String wellebexServerRsaPrivateKey = null;

        // In debug mode each value is read from the same store finish() writes it to: the log
        // address and title from SharedPreferencesUtil, the rest from DebugConfig. The self-pay
        // address lives under the key wellebexServerFeeRest.
        if (DebugConfig.isDebugServer(this)) {
            debugTbSwitch.toggleOn();
            //开启了调试，首先取动态设置的值

            wellebexServerSelfPay = DebugConfig.getServerConfig(this, "wellebexServerFeeRest");

            wellebexServerRest = DebugConfig.getServerConfig(this, "wellebexServerRest");
            wellebexServerPublicRest = DebugConfig.getServerConfig(this, "wellebexServerPublicRest");
            wellebexServerUdb = DebugConfig.getServerConfig(this, "wellebexServerUdb");
            wellebexServerAuthUdb = DebugConfig.getServerConfig(this, "wellebexServerAuthUdb");
            wellebexServerPush = DebugConfig.getServerConfig(this, "wellebexServerPush");
            wellebexServerPay = DebugConfig.getServerConfig(this, "wellebexServerPay");
            wellebexServerLog = SharedPreferencesUtil.getXmlStringData("wellebexServerLog");
            wellebexServerHosId = DebugConfig.getServerConfig(this, "wellebexServerHosId");
            wellebexMainPageTitle = SharedPreferencesUtil.getXmlStringData("wellebexMainPageTitle");

            wellebexServerClientId = DebugConfig.getServerConfig(this, "wellebexServerClientId");
            wellebexServerClientSecret = DebugConfig.getServerConfig(this, "wellebexServerClientSecret");
            wellebexServerRsaPublicKey = DebugConfig.getServerConfig(this, "wellebexServerRsaPublicKey");
            wellebexServerRsaPrivateKey = DebugConfig.getServerConfig(this, "wellebexServerRsaPrivateKey");
        } else {
            debugTbSwitch.toggleOff();
        }

        // One missing value replaces the whole set of twelve with defaults, so the form never
        // mixes saved overrides with defaults. The log address and title are not part of this
        // check and fall back separately below.
        if (wellebexServerRest == null
                || wellebexServerPublicRest == null
                || wellebexServerUdb == null
                || wellebexServerAuthUdb == null
                || wellebexServerPush == null
                || wellebexServerPay == null
                || wellebexServerHosId == null
                || wellebexServerClientId == null
                || wellebexServerClientSecret == null
                || wellebexServerRsaPublicKey == null
                || wellebexServerRsaPrivateKey == null
                || wellebexServerSelfPay == null
                ) {
            //没有开启调试或调试配置不完整时使用默认值
            wellebexServerRest = WellebexServerManager.getWellebexRestServer();
            wellebexServerSelfPay = WellebexServerManager.getWellebexFeeRestServer();

            wellebexServerPublicRest = WellebexServerManager.getWellebexPublicRestServer();
            wellebexServerUdb = WellebexServerManager.getWellebexUdbServer();
            wellebexServerAuthUdb = WellebexServerManager.getWellebexUdbAuthServer();
            wellebexServerPush = WellebexServerManager.getWellebexPushServer();
            wellebexServerPay = WellebexServerManager.getWellebexPayServer();
            wellebexServerHosId = WellebexServerManager.getWellebexHosId();


            wellebexServerClientId = BaseRequestManager.getClientId();
            wellebexServerClientSecret = BaseRequestManager.getClientSecret();
            wellebexServerRsaPublicKey = BaseRequestManager.getPublicKey();
            wellebexServerRsaPrivateKey = BaseRequestManager.getPrivateKey();
        }

        // The credentials, HosId, log server and title need no parsing, so they are filled first
        // and a failed address below cannot leave them blank for finish() to save.
        debugEtUdbAuthClientId.setText(wellebexServerClientId);
        debugEtUdbAuthClientSecret.setText(wellebexServerClientSecret);
        debugEtUdbAuthRsaPublic.setText(wellebexServerRsaPublicKey);
        debugEtUdbAuthRsaPrivate.setText(wellebexServerRsaPrivateKey);

        debugTvHosId.setText(wellebexServerHosId);
        // A blank or missing saved log address, which is always the case when debug mode is off,
        // shows the address reported by AnalyticsUploadService instead.
        if (!Handler_String.isBlank(wellebexServerLog)) {
            debugEtLogServer.setText(wellebexServerLog);

        } else {
            //默认日志上传地址
            debugEtLogServer.setText(AnalyticsUploadService.getConfigLogServer(this));
        }
        // When no title is saved, the field shows the app name string, and finish() will later
        // save that text as the title if the toggle is on.
        if (!Handler_String.isBlank(wellebexMainPageTitle)) {
            debugTvHosName.setText(wellebexMainPageTitle);
        } else {
            debugTvHosName.setText(R.string.wellebex_app_name);
        }

        // All addresses are filled inside one try. The first address that fails to parse stops
        // the rest, leaving the later address fields unfilled. The exception is only logged.
        try {
            URL wellebexServerSelfPayUrl = new URL(wellebexServerSelfPay);
            debugEtSelfPay.setText(wellebexServerSelfPayUrl.getProtocol());
            debugEtSelfPayHost.setText(wellebexServerSelfPayUrl.getHost());
            debugEtSelfPayPort.setText(String.valueOf(wellebexServerSelfPayUrl.getPort()));
            debugEtSelfPayPath.setText(wellebexServerSelfPayUrl.getPath());


            URL wellebexServerRestUrl = new URL(wellebexServerRest);
            debugEtRestPro.setText(wellebexServerRestUrl.getProtocol());
            debugEtRestHost.setText(wellebexServerRestUrl.getHost());
            debugEtRestPort.setText(String.valueOf(wellebexServerRestUrl.getPort()));
            debugEtRestPath.setText(wellebexServerRestUrl.getPath());

            URL wellebexServerPublicRestUrl = new URL(wellebexServerPublicRest);
            debugEtPublicRestPro.setText(wellebexServerPublicRestUrl.getProtocol());
            debugEtPublicRestHost.setText(wellebexServerPublicRestUrl.getHost());
            debugEtPublicRestPort.setText(String.valueOf(wellebexServerPublicRestUrl.getPort()));
            debugEtPublicRestPath.setText(wellebexServerPublicRestUrl.getPath());

            URL wellebexServerUdbUrl = new URL(wellebexServerUdb);
            debugEtUdbPro.setText(wellebexServerUdbUrl.getProtocol());
            debugEtUdbHost.setText(wellebexServerUdbUrl.getHost());
            debugEtUdbPort.setText(String.valueOf(wellebexServerUdbUrl.getPort()));
            debugEtUdbPath.setText(wellebexServerUdbUrl.getPath());

            URL wellebexServerAuthUdbUrl = new URL(wellebexServerAuthUdb);
            debugEtUdbAuthPro.setText(wellebexServerAuthUdbUrl.getProtocol());
            debugEtUdbAuthHost.setText(wellebexServerAuthUdbUrl.getHost());
            debugEtUdbAuthPort.setText(String.valueOf(wellebexServerAuthUdbUrl.getPort()));
            debugEtUdbAuthPath.setText(wellebexServerAuthUdbUrl.getPath());

            URL wellebexServerPushUrl = new URL(wellebexServerPush);
            debugEtPushPro.setText(wellebexServerPushUrl.getProtocol());
            debugEtPushHost.setText(wellebexServerPushUrl.getHost());
            debugEtPushPort.setText(String.valueOf(wellebexServerPushUrl.getPort()));
            debugEtPushPath.setText(wellebexServerPushUrl.getPath());

            URL wellebexServerPayUrl = new URL(wellebexServerPay);
            debugEtPayPro.setText(wellebexServerPayUrl.getProtocol());
            debugEtPayHost.setText(wellebexServerPayUrl.getHost());
            debugEtPayPort.setText(String.valueOf(wellebexServerPayUrl.getPort()));
            debugEtPayPath.setText(wellebexServerPayUrl.getPath());

        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

    }

    /**
     * Runs on each toggle change: it enables or disables all edit fields and the two TextViews
     * together, then saves the new state.
     */
    ToggleButton.OnToggleChanged debugSwitchListener = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            //调试状态切换
            setEditTextEnable(on);
            debugTvHosId.setEnabled(on);
            debugTvHosName.setEnabled(on);
            // Stored immediately, so the switch state persists even if finish() later fails to
            // save the addresses.
            DebugConfig.saveDebugServer(DebugSettingActivity.this, on);
            if (on && !hasShowTip) {
                showNoticeTip();
                hasShowTip = true;
            }

        }
    };

    /**
     * Routes taps on the two TextViews to the shared edit dialog, passing code 0 for HosId and 1
     * for HosName.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.debugTvHosId) {
                boolean isHosIdEditabled = false;
                try {
                    //HosId是否可编辑由资源开关决定
                    isHosIdEditabled = getResources().getBoolean(R.bool.wellebex_app_hosid_modify_switch);
                } catch (Exception e) {
                }
                if (isHosIdEditabled) {
                    showEditDialog("HosId", debugTvHosId.getText().toString(), 0);
                }

            } else if (v.getId() == R.id.debugTvHosName) {
                //HosName始终可编辑
                showEditDialog("HosName", debugTvHosName.getText().toString(), 1);
            }
        }
    };


    /**
     * On Lollipop and later a plain custom toast is used. Older versions get a SuperCardToast
     * whose state the save and restore overrides below carry across recreation.
     */
    private void showNoticeTip() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.showCustomToast(this, "本次修改将在下次启动时应用");
        } else {
            SuperCardToast superCardToast = new SuperCardToast(this, SuperToast.Type.STANDARD);
            superCardToast.setAnimations(SuperToast.Animations.POPUP);
            superCardToast.setSwipeToDismiss(true);
            superCardToast.setText("本次修改将在下次启动时应用");
            superCardToast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
            superCardToast.setTextSize(14);
            // Indeterminate with swipe to dismiss, so on older versions the card stays until the
            // user swipes it away.
            superCardToast.setIndeterminate(true);
            superCardToast.show();
        }
    }


    /**
     * Covers every edit field, including the credentials and log address; the HosId and HosName
     * TextViews are switched by the toggle listener instead.
     */
    private void setEditTextEnable(boolean enable) {
        debugEtRestPro.setEnabled(enable);
        debugEtRestHost.setEnabled(enable);
        debugEtRestPort.setEnabled(enable);
        debugEtRestPath.setEnabled(enable);

        debugEtPublicRestPro.setEnabled(enable);
        debugEtPublicRestHost.setEnabled(enable);
        debugEtPublicRestPort.setEnabled(enable);
        debugEtPublicRestPath.setEnabled(enable);

        debugEtUdbPro.setEnabled(enable);
        debugEtUdbHost.setEnabled(enable);
        debugEtUdbPort.setEnabled(enable);
        debugEtUdbPath.setEnabled(enable);

        debugEtUdbAuthPro.setEnabled(enable);
        debugEtUdbAuthHost.setEnabled(enable);
        debugEtUdbAuthPort.setEnabled(enable);
        debugEtUdbAuthPath.setEnabled(enable);

        debugEtUdbAuthClientId.setEnabled(enable);
        debugEtUdbAuthClientSecret.setEnabled(enable);
        debugEtUdbAuthRsaPublic.setEnabled(enable);
        debugEtUdbAuthRsaPrivate.setEnabled(enable);


        debugEtPushPro.setEnabled(enable);
        debugEtPushHost.setEnabled(enable);
        debugEtPushPort.setEnabled(enable);
        debugEtPushPath.setEnabled(enable);

        debugEtPayPro.setEnabled(enable);
        debugEtPayHost.setEnabled(enable);
        debugEtPayPort.setEnabled(enable);
        debugEtPayPath.setEnabled(enable);

        debugEtLogServer.setEnabled(enable);

        debugEtSelfPay.setEnabled(enable);
        debugEtSelfPayHost.setEnabled(enable);
        debugEtSelfPayPort.setEnabled(enable);
        debugEtSelfPayPath.setEnabled(enable);

    }


    /**
     * Both HosId and HosName use the same dialog layout and its field debugEtHosId; code picks
     * which TextView receives the confirmed text, and any other code leaves both unchanged.
     */
    private void showEditDialog(String title, String editContent, final int code) {
        final MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(title)
                .customView(R.layout.wellebex_dialog_debug_hosid_v1, true)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.cancel)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Failures while copying the text, such as a missing custom view, are
                        // logged and the dialog result is dropped.
                        try {
                            TextView targeView = null;
                            if (code == 0) {
                                targeView = debugTvHosId;
                            } else if (code == 1) {
                                targeView = debugTvHosName;
                            }
                            if (targeView != null) {
                                targeView.setText(((EditText) (dialog.getCustomView().findViewById(R.id.debugEtHosId))).getText().toString());
                            }
                        } catch (Exception e) {
                            Ioc.getIoc().getLogger().e(e);
                        }
                    }
                })
                .build();
        /**
         * 默认按钮状态改变
         * */
        positiveAction = null;
        // The button is captured before the watcher is attached, because afterTextChanged reads it
        // through the field.
        positiveAction = mDialog.getActionButton(DialogAction.POSITIVE);

        final EditText debugEtHosId = (EditText) (mDialog.getCustomView().findViewById(R.id.debugEtHosId));
        debugEtHosId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length decides the button: "abc" enables it, while "" or "   " disables
                // it, so blank values cannot be confirmed.
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }
        });
        // Disabled first, then setText below fires afterTextChanged, which re-enables the button
        // only when the prefilled text is non-blank.
        positiveAction.setEnabled(false);

        debugEtHosId.requestFocus();
        debugEtHosId.setText(editContent);

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }


    /**
     * Restores a SuperCardToast only on versions where showNoticeTip creates one, before the base
     * class handles the bundle.
     */
    @Override
    protected void handleBundle(Bundle bundle) {
        //对于5.0以下的toast进行当前状态恢复处理
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            SuperCardToast.onRestoreState(bundle, this, null);
        }
        super.handleBundle(bundle);
    }

    /**
     * Saves SuperCardToast state only below Lollipop, matching showNoticeTip and handleBundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //对于5.0以下的toast进行当前状态保存处理
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            SuperCardToast.onSaveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Saving happens here, on every way out of the activity, rather than through a save button.
     */
    @Override
    public void finish() {
        if (debugTbSwitch.isToggleOn()) {
            String wellebexServerRest = null;
            String wellebexServerPublicRest = null;
            String wellebexServerUdb = null;
            String wellebexServerAuthUdb = null;
            String wellebexServerPush = null;
            String wellebexServerPay = null;
            String wellebexServerHosId = null;
            String wellebexServerSelfPay = null;

            try {
                // Ports go through Integer.parseInt, so an empty or non-numeric port throws here.
                // The catch shows a toast, and the addresses after the failing one stay null.
                try {

                    URL urlSelfPay = new URL(debugEtSelfPay.getText().toString(), debugEtSelfPayHost.getText().toString(), Integer.parseInt(debugEtSelfPayPort.getText().toString()), debugEtSelfPayPath.getText().toString());
                    wellebexServerSelfPay = urlSelfPay.toString();

                    URL urlRest = new URL(debugEtRestPro.getText().toString(), debugEtRestHost.getText().toString(), Integer.parseInt(debugEtRestPort.getText().toString()), debugEtRestPath.getText().toString());
                    wellebexServerRest = urlRest.toString();

                    URL urlPublicRest = new URL(debugEtPublicRestPro.getText().toString(), debugEtPublicRestHost.getText().toString(), Integer.parseInt(debugEtPublicRestPort.getText().toString()), debugEtPublicRestPath.getText().toString());
                    wellebexServerPublicRest = urlPublicRest.toString();

                    URL urlUdb = new URL(debugEtUdbPro.getText().toString(), debugEtUdbHost.getText().toString(), Integer.parseInt(debugEtUdbPort.getText().toString()), debugEtUdbPath.getText().toString());
                    wellebexServerUdb = urlUdb.toString();

                    URL urlUdbAuth = new URL(debugEtUdbAuthPro.getText().toString(), debugEtUdbAuthHost.getText().toString(), Integer.parseInt(debugEtUdbAuthPort.getText().toString()), debugEtUdbAuthPath.getText().toString());
                    wellebexServerAuthUdb = urlUdbAuth.toString();

                    URL urlPush = new URL(debugEtPushPro.getText().toString(), debugEtPushHost.getText().toString(), Integer.parseInt(debugEtPushPort.getText().toString()), debugEtPushPath.getText().toString());
                    wellebexServerPush = urlPush.toString();

                    URL urlPay = new URL(debugEtPayPro.getText().toString(), debugEtPayHost.getText().toString(), Integer.parseInt(debugEtPayPort.getText().toString()), debugEtPayPath.getText().toString());
                    wellebexServerPay = urlPay.toString();
                    // Read last, so it is set only when all seven addresses were built.
                    wellebexServerHosId = debugTvHosId.getText().toString();
                } catch (Exception e) {
                    ToastUtil.showCustomToast(this, "输入参数格式错误,保存无效");
                }
            } finally {
                // The addresses and HosId are saved only as one complete set with a non-empty
                // HosId. After a parse error none of them are written and the earlier saved values
                // stay.
                if (wellebexServerRest != null
                        && wellebexServerPublicRest != null
                        && wellebexServerUdb != null
                        && wellebexServerAuthUdb != null
                        && wellebexServerPush != null
                        && wellebexServerPay != null
                        && wellebexServerHosId != null
                        && !wellebexServerHosId.equals("")
                        &&wellebexServerSelfPay!=null
                        ) {

                    // The self-pay address goes under the FeeRest key, the same key initLayout
                    // reads it back from.
                    DebugConfig.saveServerConfig(this, "wellebexServerFeeRest", wellebexServerSelfPay);
                    DebugConfig.saveServerConfig(this, "wellebexServerRest", wellebexServerRest);
                    DebugConfig.saveServerConfig(this, "wellebexServerPublicRest", wellebexServerPublicRest);
                    DebugConfig.saveServerConfig(this, "wellebexServerUdb", wellebexServerUdb);
                    DebugConfig.saveServerConfig(this, "wellebexServerAuthUdb", wellebexServerAuthUdb);
                    DebugConfig.saveServerConfig(this, "wellebexServerPush", wellebexServerPush);
                    DebugConfig.saveServerConfig(this, "wellebexServerPay", wellebexServerPay);
                    //专门的HosId
                    DebugConfig.saveServerConfig(this, "wellebexServerHosId", wellebexServerHosId);
                }

                // Credentials, title and log address sit outside the address check, so they are
                // saved even when an address failed to parse. The credentials are trimmed, while
                // the title and log address are saved as typed.
                DebugConfig.saveServerConfig(this, "wellebexServerClientId", debugEtUdbAuthClientId.getText().toString().trim());
                DebugConfig.saveServerConfig(this, "wellebexServerClientSecret", debugEtUdbAuthClientSecret.getText().toString().trim());
                DebugConfig.saveServerConfig(this, "wellebexServerRsaPublicKey", debugEtUdbAuthRsaPublic.getText().toString().trim());
                DebugConfig.saveServerConfig(this, "wellebexServerRsaPrivateKey", debugEtUdbAuthRsaPrivate.getText().toString().trim());
                SharedPreferencesUtil.setData("wellebexMainPageTitle", debugTvHosName.getText().toString());
                SharedPreferencesUtil.setData("wellebexServerLog", debugEtLogServer.getText().toString());
            }
            super.finish();
        } else {
            //关闭调试
            SharedPreferencesUtil.clearXmlDataByKey("wellebexMainPageTitle");
            SharedPreferencesUtil.clearXmlDataByKey("wellebexServerLog");
            super.finish();
        }
    }

}
