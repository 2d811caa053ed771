package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.user.v1.fragment.RegFillInNumFragment;
import com.wellebex.user.v1.listener.IUserRegisterListener;

import java.util.List;

/**
 * Stand-in for the hospital's sign-in screen (the maker's account service is not rebuilt here):
 * phone and password, checked by the hospital server's stand-in (stubs/server, sub-system 60020:
 * 101 sign in, 100 sign up). A user signed in is kept in WellebexUserManager; the screen answers
 * RESULT_OK with the extras it was given and opens "userLoginForward" when given.
 * "Sign up" shows the first sign-up step, RegFillInNumFragment; its phone and invite code, with the
 * password typed here, sign the new user up.
 */
public class UserLoginActivity extends WellebexBaseActivity implements IUserRegisterListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private EditText userLoginEtPhone;
    @InjectView
    private EditText userLoginEtPassword;
    @InjectView
    private View userLoginBtnLogin;
    @InjectView
    private View userLoginBtnRegister;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_login_stub;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        userLoginBtnLogin.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                BaseJSONObject body = new BaseJSONObject();
                body.put("phoneNo", userLoginEtPhone.getText().toString().trim());
                body.put("password", userLoginEtPassword.getText().toString());
                post("101", body);
            }
        });
        userLoginBtnRegister.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                userLoginEtPhone.setVisibility(View.GONE);
                userLoginBtnLogin.setVisibility(View.GONE);
                userLoginBtnRegister.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.userLoginRegContainer, new RegFillInNumFragment()).commit();
            }
        });
    }

    @Override
    public void onDoRegisterEvent(Bundle bundle) {
        String password = userLoginEtPassword.getText().toString();
        if (Handler_String.isBlank(password)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_user_login_no_password_toast);
            return;
        }
        BaseJSONObject body = new BaseJSONObject();
        body.put("phoneNo", bundle.getString("userRegPhoneNum"));
        body.put("password", password);
        body.put("recommend", bundle.getString("userRegRecommend"));
        post("100", body);
    }

    /** Signs in ("101") or up ("100") on the server; the user it answers with is signed in here. */
    private void post(String subCode, BaseJSONObject body) {
        showProgressDialog(this);
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60020", subCode);
        CloudUtil.ajaxPost(url, body, null, this, new CommonCallBack<>(new IHttpRequestListener<LoginRes>() {
            @Override
            public void onSuccess(LoginRes user, List<LoginRes> list, String rawText) {
                cancelProgressDialog();
                WellebexUserManager.getInstance().login(user.getUsId(), user.getToken(), user.getPhoneNo(), user.getNickName(), user.getHeadPhoto());
                setResult(RESULT_OK, new Intent().putExtras(getIntent()));
                String forward = getIntent().getStringExtra("userLoginForward");
                if (!Handler_String.isBlank(forward)) openNewActivity(forward);
                finish();
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                cancelProgressDialog();
            }
        }), LoginRes.class, null);
    }

    /** The server's answer to a sign-in or sign-up. */
    public static class LoginRes {
        private String usId;
        private String token;
        private String phoneNo;
        private String nickName;
        private String headPhoto;

        public String getUsId() {
            return usId;
        }

        public void setUsId(String usId) {
            this.usId = usId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }
    }
}
