/*
 * Runs the first registration step: it checks the phone number and optional invite code typed in,
 * then hands them to the host activity so the verification-code step can begin. A Next click goes
 * through doNextStepEvent, then checkInviteCodeValidity when a code is given, then
 * transmitPhoneNum and finally openCheckCode. Each network stage shows a progress dialog and
 * closes it in both callbacks. phoneNumber is captured at the start of the chain and read again by
 * the later stages. The registration agreement URL is cached in shared preferences and refreshed
 * silently when the page opens.
 */
package com.wellebex.user.v1.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.system.StaticHtmlRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.v1.listener.IUserRegisterListener;

import java.util.List;

public class RegFillInNumFragment extends WellebexBaseFragment {
    //手机号
    private String phoneNumber;

    //注册协议
    private String regProtocol;

    @InjectView
    private CustomEditText userEtPhone;
    @InjectView
    private CustomEditText userEtInviteCode;
    @InjectView
    private TextView userTvDeal;
    @InjectView
    private View userIvNotice;
    @InjectView
    private View userIvInviteNotice;
    @InjectView
    private View userBtnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_register_phone_v1;
    }

    @Override
    protected void initLayout() {
        // 修改输入框提示语
        String userPhoneHint = DynamicConfigUtil.getSysConfig("register", "3", "reminderInputPhone");
        // A blank or missing configured hint keeps the hint defined in the layout.
        if (!Handler_String.isBlank(userPhoneHint)) userEtPhone.setHint(userPhoneHint);

        //对注册隐私权限进行着色处理
        SpannableString userRegDealLabel = new SpannableString(userTvDeal.getText());
        // Colors every character from index 6 to the end of the label, so for a 10-character label
        // only the last 4 are tinted.
        userRegDealLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_user_navibtn_color)), 6, userTvDeal.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userTvDeal.setText(userRegDealLabel);

        //需要静默更新一次注册协议的h5地址
        regProtocol = SharedPreferencesUtil.getXmlStringData("userRegProtocol");
        // With a cached URL the page can open at once, and the request only refreshes the cache in
        // the background; with no cache, nothing is fetched until the label is tapped.
        if (!Handler_String.isBlank(regProtocol)) updateRegPotocol(true);

        //设置焦点
        userEtPhone.requestFocus();

        //设置点击事件
        userTvDeal.setOnClickListener(viewOnClickListener);
        userBtnNext.setOnClickListener(viewOnClickListener);
        userIvNotice.setOnClickListener(viewOnClickListener);
        userIvInviteNotice.setOnClickListener(viewOnClickListener);
    }

    /**
     * One listener serves all four clickable views and picks the action by view id.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            if (view.getId() == R.id.userTvDeal) {
                // A known URL opens directly; otherwise the URL is fetched in the foreground and
                // opened if the fetch returns one.
                if (!Handler_String.isBlank(regProtocol)) openRegPotocolActivity(regProtocol);
                else updateRegPotocol(false);
            } else if (view.getId() == R.id.userBtnNext) {
                doNextStepEvent();//下一步
            } else if (view.getId() == R.id.userIvNotice) {
                //提示
                new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).title(R.string.wellebex_user_name_dialog_title).content(R.string.wellebex_user_name_dialog_content).positiveText(R.string.wellebex_user_name_dialog_btn).positiveColor(getResources().getColor(R.color.wellebex_user_name_positive_color)).show();
            } else if (view.getId() == R.id.userIvInviteNotice) {
                new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).title(R.string.wellebex_user_invite_dialog_title).content(R.string.wellebex_user_invite_dialog_content).positiveText(R.string.wellebex_user_name_dialog_btn).positiveColor(getResources().getColor(R.color.wellebex_user_name_positive_color)).show();
            }
        }
    };

    /**
     * Passes the URL to the agreement activity under the same key that is used for the preferences
     * cache.
     */
    private void openRegPotocolActivity(String potocol) {
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("userRegProtocol", potocol);
        mParent.openNewActivity(UserCenterActionContants.ACTION_USER_PROTOCOL_V1.val(), baseJSONObject);
    }

    /**
     * isBackGround decides whether the user sees anything: a progress dialog, opening the page on
     * success and a toast when no URL comes back. In background mode only regProtocol and the
     * preference are updated, and failures are silent.
     */
    private void updateRegPotocol(final boolean isBackGround) {
        if (!isBackGround) mParent.showProgressDialog(mParent);
        MainRequestManager.getHosStaticHtml(mParent, MainRequestManager.StaticHtmlType.Protocal, new IHttpRequestListener<StaticHtmlRes>() {
            @Override
            public void onSuccess(StaticHtmlRes data, List<StaticHtmlRes> list, String originalData) {
                if (!isBackGround) mParent.cancelProgressDialog();
                if (data != null && !Handler_String.isBlank(data.getUrl())) {
                    SharedPreferencesUtil.setData("userRegProtocol", data.getUrl());
                    regProtocol = data.getUrl();
                    if (!isBackGround) openRegPotocolActivity(data.getUrl());
                } else {
                    if (!isBackGround) ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_no_protocol_toast);
                }
            }

            @Override
            public void onFail(String s, String s2) {
                if (!isBackGround) mParent.cancelProgressDialog();
            }
        });
    }

    /**
     * 下一步事件
     */
    private void doNextStepEvent() {
        phoneNumber = userEtPhone.getText().toString().trim();
        if (!isPhoneNumCorrect(phoneNumber)) {//判断手机号
            userEtPhone.requestFocus();
            return;
        }
        // The code is not trimmed here, so its length check below counts surrounding spaces.
        String inviteCode = userEtInviteCode.getText().toString();
        // An empty field means no invite code, and the flow skips straight to the registration
        // check with null.
        if (Handler_String.isEmpty(inviteCode)){
            transmitPhoneNum(null);
        } else if (Handler_String.isBlank(inviteCode) || inviteCode.length() > 10) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_wrong_code_toast);
        } else {
            checkInviteCodeValidity(inviteCode.trim());
        }
    }

    /**
     * 检验手机号
     */
    private boolean isPhoneNumCorrect(final String phoneNum) {
        // A blank number and a badly formatted one get different toasts; either one makes
        // doNextStepEvent refocus the phone field and stop.
        if (Handler_String.isBlank(phoneNum)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_no_phone_toast);
            return false;
        } else if (!Handler_Verify.vaildPhone(phoneNum)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_wrong_phone_toast);
            return false;
        }
        return true;
    }

    /**
     * 检验邀请码是否有效
     */
    private void checkInviteCodeValidity(final String inviteCode) {
        mParent.showProgressDialog(mParent);
        // On success it moves on to the registration check with the trimmed code. On failure the
        // dialog is closed and the user stays on this page; the network layer shows the message.
        UserCenterRequestManager.checkInviteCodeValidityRes(mParent, inviteCode, false, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean o, List<Boolean> list, String s) {
                mParent.cancelProgressDialog();
                transmitPhoneNum(inviteCode);
            }

            @Override
            public void onFail(String s, String s2) {
                mParent.cancelProgressDialog();
            }
        });
    }

    /**
     * 发送手机号检查是否注册
     */
    private void transmitPhoneNum(final String inviteCode) {
        mParent.showProgressDialog(mParent);
        // A null response or a false flag counts as unregistered and moves on to the next step;
        // only a true flag stops it with the already-registered toast.
        UserCenterRequestManager.phoneIsReged(mParent, phoneNumber, new IHttpRequestListener<UserResultRes>() {
            @Override
            public void onSuccess(UserResultRes data, List<UserResultRes> list, String originalData) {
                mParent.cancelProgressDialog();
                //判断手机号是否注册过
                if (null != data && data.isFlag()) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_reged_phone_toast);
                } else {
                    openCheckCode(inviteCode);
                }
            }

            @Override
            public void onFail(String s, String s2) {
                mParent.cancelProgressDialog();
            }
        });
    }

    /**
     * 打开校验验证码页
     */
    private void openCheckCode(final String inviteCode) {
        // If the host activity does not implement the listener, nothing happens after the checks
        // pass.
        if (mParent instanceof IUserRegisterListener) {
            Bundle bundle = new Bundle();
            bundle.putString("userRegPhoneNum", phoneNumber);
            // Null when no invite code was entered, otherwise the trimmed code that passed the
            // server check.
            bundle.putString("userRegRecommend", inviteCode);
            ((IUserRegisterListener) mParent).onDoRegisterEvent(bundle);
        }
    }

}
